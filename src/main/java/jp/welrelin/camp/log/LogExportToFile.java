/*
 * Exports saved tracks to GPX files in the folder held by Hensu.Gacoolフォルダ, one file per row of
 * the name table, and skips any name whose file already exists. GPXファイルにエクスポート walks the name rows
 * newest first and makes each name fit for a filename. For each missing file it calls XMLファイルに出力,
 * which writes the gpx, trk and trkseg wrappers. データベースから読込 then fills trkseg with one trkpt per
 * tracklog row carrying that name_id. An exception that reaches XMLファイルに出力 deletes the partial
 * file, and the shared flag in Hensu is set only after a full pass.
 */
package jp.welrelin.camp.log;

import android.database.Cursor;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

import org.xmlpull.v1.XmlSerializer;

public class LogExportToFile {
    public LogExportToFile() {
    }

    /**
     * Only the row count of the query is used, and the cursor is closed before returning, so the
     * result is true exactly when the name table has at least one row.
     */
    public boolean ログの有無のチェック()
    {

        Cursor cur = Hensu.DB.rawQuery("select _id,name from name order by _id desc", null);
        int count = cur.getCount();
        cur.close();
        if(count>0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public void GPXファイルにエクスポート()
    {
        Cursor cur_name = Hensu.DB.rawQuery("select _id,name from name order by _id desc", null);
        // With no name rows the method returns before the end, so Hensu.flag_ログをファイルに書出 keeps its
        // earlier value.
        if(cur_name.getCount()<1)
        {
            cur_name.close();
            return;
        }
        while(cur_name.moveToNext()==true)
        {
            String name_id=cur_name.getString(cur_name.getColumnIndex("_id"));
            String name=cur_name.getString(cur_name.getColumnIndex("name"));

            //ファイル名に使えない記号を全角に置換
            name = ファイル名に使えない記号を全角に変換(name);

            String ログ名=name;
            String file_path=Hensu.Gacoolフォルダ+"/"+ログ名+".gpx";
            File file = new File(file_path);
            // Existing files are never overwritten. If two names become the same filename after
            // the symbol replacement, only the first one visited (the higher _id) is written.
            if(file.exists()==false)
            {
                XMLファイルに出力(file,name,name_id);
            }

        }
        cur_name.close();
        // Set only after every name row has been visited.
        Hensu.flag_ログをファイルに書出=true;
    }
    /**
     * The end tags are written after データベースから読込 returns, so every trkpt lands inside trkseg. The
     * stream is opened here and closed on both the success and the failure path.
     */
    public void XMLファイルに出力(File file,String name,String name_id)
    {
        XmlSerializer serializer = Xml.newSerializer();
        FileOutputStream fileos = null;
        try {

            // Creates the file, or truncates it if it exists, before any XML is written.
            fileos = new FileOutputStream(file);
            serializer.setOutput(fileos,"UTF-8");
            serializer.startDocument("UTF-8", true);

            serializer.startTag("","gpx");
            serializer.attribute("", "version", "1.0");
            serializer.attribute("", "creator", "jp.welrelin.map");

            serializer.startTag("", "trk");
            serializer.startTag("", "name");
            serializer.text(name);
            serializer.endTag("", "name");


            serializer.startTag("","trkseg");

            データベースから読込(serializer,name_id);

            //データベースから読込した後でタグを終了する
            serializer.endTag("","trkseg");
            serializer.endTag("","trk");
            serializer.endTag("","gpx");


            serializer.endDocument();
            serializer.flush();
            fileos.close();


        } catch (Exception e) {
            if(fileos!=null)
            {
                try {
                    fileos.close();
                } catch (Exception e2) {
                }
            }
            // Runs after the stream is closed, so an exception anywhere in the writing leaves no
            // half-written GPX file behind.
            file.delete();
        }

    }
    /**
     * Appends one trkpt element per tracklog row of the given name_id to a serializer that is
     * already inside trkseg. Latitude and longitude are written as attributes, and elevation and
     * time as child elements.
     */
    public void データベースから読込(XmlSerializer serializer,String name_id)
    {
        // The time is formatted in UTC with a literal Z. For example, a date of 0 ms becomes
        // "1970-01-01T00:00:00Z".
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        long date;
        double lat;
        double lng;
        double ele;
        String time;

        // The query has no ORDER BY, so the trkpt order follows the row order SQLite returns.
        String q = "select date,lat,lng,ele from tracklog where name_id=" +name_id;
        Cursor c_tracklog =Hensu.DB.rawQuery(q, null);
        Log.d("地図の表示","cur.getCount()="+ c_tracklog.getCount());

        while (c_tracklog.moveToNext()==true)
        {
            // Columns are read by position in the select list: 0 date, 1 lat, 2 lng, 3 ele. date
            // is treated as epoch milliseconds because it goes to new Date(long).
            date=c_tracklog.getLong(0);
            lat =c_tracklog.getDouble(1);
            lng =c_tracklog.getDouble(2);
            ele =c_tracklog.getDouble(3);

            Date d=new Date(date);
            time=df.format(d);

            // Exceptions are caught per point, so the loop moves on to the next row and the catch
            // in XMLファイルに出力 is not reached from here.
            try {
                serializer.startTag("", "trkpt");
                serializer.attribute("", "lat", Double.toString(lat));
                serializer.attribute("", "lon", Double.toString(lng));

                serializer.startTag("", "ele");
                serializer.text(Double.toString(ele));//高度
                serializer.endTag("", "ele");

                serializer.startTag("","time");
                serializer.text(time);
                serializer.endTag("","time");

                serializer.endTag("", "trkpt");

            } catch (Exception e) {

            }



        }
        c_tracklog.close();
    }
    /**
     * Replaces each of nine ASCII symbols with a full-width counterpart and leaves all other
     * characters unchanged. For example, "a/b:c" becomes "a／b：c". A null argument throws
     * NullPointerException at the first replace.
     */
    public String ファイル名に使えない記号を全角に変換(String str)
    {
        str=str.replace("\\", "￥");
        str=str.replace("/",  "／");
        str=str.replace(":",  "：");
        str=str.replace("*",  "＊");
        str=str.replace("?",  "？");
        str=str.replace("\"", "”");
        str=str.replace("<",  "＜");
        str=str.replace(">",  "＞");
        str=str.replace("|",  "｜");
        return str;
    }
}
