/*
 * Holds one visit record for a list row: the stamp id, the visit date as epoch milliseconds, the
 * memo text, and the folder path or uri string scanned for its photos. Only the photo path has no
 * setter, so it is fixed once the record is constructed.
 */
package jp.welrelin.camp.WebStampDialog;

// ListViewの行データ
public class WebStampData {

    private int Id_Stamp;
    private long Date;
    private String Memo;
    private String Photo_Path;

    public WebStampData(int id_stamp,
                        long date,
                        String memo,
                        String photo_path) {
        this.Id_Stamp = id_stamp;
        this.Date = date;
        this.Memo = memo;
        this.Photo_Path = photo_path;
    }

    public void setId_Stamp(int id_Stamp) {

        Id_Stamp = id_Stamp;

    }

    public int getId_Stamp() {

        return Id_Stamp;

    }

    public void setDate(long date) {

        Date = date;

    }

    public long getDate() {

        return Date;

    }

    public void setMemo(String memo) {

        Memo = memo;

    }

    public String getMemo() {

        return Memo;

    }

    public String getPhoto_Path() {
        return Photo_Path;
    }
}
