/*
 * Holds one visit record built from a row of the eki/stamp join: ids, name, visit time, memo and
 * photo folder path. The list dialog creates these, and the edit dialog changes the memo in place.
 */
package jp.welrelin.camp.StampKiroku;

public class StampKirokuData {

    private int Id_eki;
    private int Id_stamp;
    private String Name;
    /**
     * Epoch milliseconds as read from stamp.date; the queries divide by 1000 before formatting a
     * day.
     */
    private long Date;
    private String Memo;
    private String Photo_Path;

    public StampKirokuData(int Id_eki,int Id_stamp,String Name,long Date ,String Memo,String Photo_Path){
        this.Id_eki=Id_eki;
        this.Id_stamp=Id_stamp;
        this.Name=Name;
        this.Date=Date;
        this.Memo=Memo;
        this.Photo_Path=Photo_Path;
    }

    public void setId_eki(int Id_eki){this.Id_eki=Id_eki;}
    public int getId_eki(){return Id_eki;}

    public void setId_stamp(int Id_stamp){this.Id_stamp=Id_stamp;}
    public int getId_stamp(){return Id_stamp;}

    public void setName(String Name){this.Name=Name;}
    public String getName(){return Name;}

    public void setDate(long Date){this.Date=Date;}
    public long getDate(){return Date;}

    public void setMemo(String Memo){this.Memo=Memo;}
    public String getMemo(){return Memo;}

    public String getPhoto_Path(){return Photo_Path;}

}
