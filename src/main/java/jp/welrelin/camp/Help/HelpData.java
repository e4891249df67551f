/*
 * Holds one help row's id, kept as a string, and its title for the help list.
 */
package jp.welrelin.camp.Help;

public class HelpData
{
    private String ID;//Id
    private String Title;//タイトル

    // コンストラクタ。
    public HelpData(String id, String title)
    {
        this.ID = id;
        this.Title = title;
    }

    // Settersメソッド
    public void setID(String id)
    {
        this.ID = id;
    }

    /**
     * Despite its name, this replaces the value that getTitle returns.
     */
    public void setName(String title)
    {
        this.Title = title;
    }


//---------------------------------------------------------------------------------------------------------------


    public String getID()
    {
        return ID;
    }

    public String getTitle() {
        return Title;
    }
}
