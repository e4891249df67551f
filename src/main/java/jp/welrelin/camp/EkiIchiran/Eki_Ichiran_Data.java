/*
 * Holds one campsite row for the list: its id as text, name, prefecture, address and stamp count,
 * filled once by the dialog's queries and read by the adapter.
 */
package jp.welrelin.camp.EkiIchiran;

public class Eki_Ichiran_Data {
    private String ID = "";
    private String Name = "";
    private String Fuken = "";
    private String Jusho = "";
    private int count = 0;

    public Eki_Ichiran_Data(String ID, String name,String fuken,String jusho,int count) {

        this.ID = ID;
        this.Name = name;
        this.Fuken = fuken;
        this.Jusho = jusho;
        this.count = count;

    }

    public void setID(String id) {
        this.ID = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getID() {
        return this.ID ;
    }

    public String getName() {
        return this.Name ;
    }


    public String getFuken() {
        return this.Fuken ;
    }

    public String getJusho() {
        return this.Jusho ;
    }

    /**
     * The int count is widened to long; the adapter only compares it with 0.
     */
    public long getCount() {

        return this.count ;
    }

}
