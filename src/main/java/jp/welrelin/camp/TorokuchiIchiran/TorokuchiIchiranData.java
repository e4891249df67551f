/*
 * Holds one list row as two strings: the decimal form of a torokupoints _id, which the adapter
 * parses back with Integer.parseInt, and a text that TorokuchiIchiranDialog fills with the point's
 * name, not an address.
 */
package jp.welrelin.camp.TorokuchiIchiran;

public class TorokuchiIchiranData
{
    private String ID;
    private String Address;

    //==============================================================================================
    //方向 : コンストラクタ
    public TorokuchiIchiranData(String id, String address)
    {
        this.ID=id;
        this.Address=address;
    }
    //==============================================================================================
    // 方向 : 変数への設定
    public void setID(String id)
    {
        this.ID=id;
    }
    public void setAddress(String address)
    {
        this.Address=address;
    }
    //==============================================================================================
    // 方向 : 変数を取り出す。
    public String getID()
    {
        return this.ID;
    }
    public String getAddress()
    {
        return this.Address;
    }
    //==============================================================================================
    //==============================================================================================
}
