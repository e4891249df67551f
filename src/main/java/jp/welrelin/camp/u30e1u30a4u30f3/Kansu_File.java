/*
 * Sets up the app's storage and exports walking logs. It creates the folders for maps, cache and
 * registered-place photos and records their paths in Hensu. It lists the device's storage volumes
 * by calling hidden StorageManager and StorageVolume methods through reflection, and checks
 * whether a removable volume is mounted by reading /proc/mounts. Paths are resolved to
 * DocumentFile objects inside the tree granted as Hensu.Welrelin_Uri. Unnamed track points in the
 * tracklog table are written out as a GPX file, and the exported rows are then deleted.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.util.Xml;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.welrelin.camp.log.StrageParent;

import org.xmlpull.v1.XmlSerializer;

public class Kansu_File {
    public static void アプリケーションファイルとディレクトリの作成(MainActivity a) {

        // Only a writable MEDIA_MOUNTED state goes ahead. In any other state none of the folders
        // are made and the Hensu path fields keep their earlier values.
        if (IsExternalStorageAvailableAndWriteable()) {
            //Gacoolフォルダを作ってから使えるようにする
            Gacoolフォルダの作成(a);

            Hensu.アプリケーションフォルダ = a.getExternalFilesDir(null).toString();

            // mkdirs also creates missing parent folders. Its boolean result is ignored, so a
            // failure goes unnoticed.
            File dir = new File(a.getExternalFilesDir(null).toString() + "/maps");//maps
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Set even if mkdirs above failed, so this path may name a folder that does not exist.
            Hensu.地図の保存先 = Hensu.アプリケーションフォルダ + "/maps";
            // The cache folder is created, but its path is not stored in any Hensu field.
            String target = Hensu.アプリケーションフォルダ + "/cache";//以下の3行はキャッシュフォルダの出力
            dir = new File(target);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return;
    }
    /**
     * Sets Hensu.Gacoolフォルダ to the Welrelin folder under the shared external storage root and
     * saves it in the "キャンプ場マップ" preferences. It then creates camp/Camera/torokuchi below it and
     * stores that absolute path in Hensu.登録地の写真の保存先.
     */
    public static void Gacoolフォルダの作成(Context c){
        //GACOOLのフォルダがなければ作成
        Hensu.Gacoolフォルダ = new File(Environment.getExternalStorageDirectory() + "/Welrelin").toString();

        SharedPreferences data = c.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString("Gacoolフォルダ", Hensu.Gacoolフォルダ);
        // commit writes synchronously, so the saved value is already on disk when the folder
        // creation below starts.
        editor.commit();

        String camp = "/camp";// camp
        String path = Hensu.Gacoolフォルダ + camp;// Welrelin/camp

        //写真 -------------------------------------------------------------------------
        File imgDir = new File(path + "/Camera/torokuchi");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        Hensu.登録地の写真の保存先 = imgDir.getAbsolutePath();

    }

    /**
     * Rebuilds Hensu.ストレージリスト. Non-removable volumes are always added as 内部. Removable volumes are
     * added as 外部 only when isMountedBasePath finds their path, and each one found also sets the
     * external-storage fields. If any reflective call throws, the loop stops, the stack trace is
     * printed, and the list keeps only the volumes added before the failure.
     */
    public static void ストレージリストの作成_内部と外部(MainActivity a) {
        Hensu.ストレージリスト.clear();// 最初にクリア
        List<String> volumeName = new ArrayList<String>();

        StorageManager sm = (StorageManager) a.getSystemService(Context.STORAGE_SERVICE);
        try {
            // StorageVolumeクラスのオブジェクトを取得
            Method getVolumes = sm.getClass().getDeclaredMethod("getVolumeList");
            Object[] sVolumes = (Object[]) getVolumes.invoke(sm);

            for (Object vol : sVolumes) {

                // StorageVolumeクラスのgetPathFileメソッドを取得
                Method getPath = vol.getClass().getDeclaredMethod("getPathFile");
                File path = (File) getPath.invoke(vol);
                String s = path.getAbsolutePath();

                //isRemovableメソッドを取得
                boolean flag = false;
                Method isRemovable = vol.getClass().getDeclaredMethod("isRemovable");
                boolean removable = (boolean) isRemovable.invoke(vol);

                if (removable) {
                    flag = isMountedBasePath(s);
                    if (flag && !volumeName.contains(s)) {//外部ストレージがマウント出来ていて、かつボリューム名がリストに無い時
                        volumeName.add("外部　" + s);

                        /*-----------------*/
                        Hensu.ストレージリスト.add(new StrageParent("外部", s));
                        Hensu.flag_外部ストレージの有無 = true;
                        Hensu.外部ストレージのディレクトリ = s;
                        // Each mounted external volume found resets the access permission to
                        // false, so permission must be confirmed again after the list is rebuilt.
                        Hensu.flag_外部ストレージへのアクセス許可 = false;// 初期値なので。
                        /*-----------------*/

                    }
                } else {
                    //リストに内部ストレージを追加
                    volumeName.add("内部　" + s);
                    Hensu.ストレージリスト.add(new StrageParent("内部", s));
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED. For example, MEDIA_MOUNTED_READ_ONLY sets available to
     * true but writeable to false, so the AND gives false, and every other state gives false as
     * well.
     */
    public static boolean IsExternalStorageAvailableAndWriteable() {
        boolean external_storage_available = false;
        boolean external_storage_writeable = false;
        //  Returns a string that indicates whether the external storage is available.
        //      MEDIA_MOUNTED The device has external storage, and it is currently mounted
        //                      on the device.
        //      MEDIA_MOUNTED_READ_ONLY The device has external storage, but it is mounted on
        //                                  a computer as read only.
        //  Environmentクラスを使ってSDカードへの保存で来るかを診断
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            external_storage_available = external_storage_writeable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            external_storage_available = true;
            external_storage_writeable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            external_storage_available = external_storage_writeable = false;
        }
        return (external_storage_available && external_storage_writeable) ? true : false;
    }

    //指定されたパス名のストレージがつながっているかの判定
    public static boolean isMountedBasePath(String filename) {
        File file = new File("/proc/mounts");
        if (!file.exists()) {
            return false;
        }
        // /proc/mounts には、すべてのマウント情報が記載されている。
        // filename を含む行がないか比較する。
        boolean flag = false;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains(filename)) {
                    flag = true;
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    //指定されたフォルダから、DOCUMENTFILEを取得する関数------------------------------------------
    public static DocumentFile get_DocumentFile(Context context, String path) {
        //最初にGacoolフォルダを除き、"/"でスプリットにより分解
        String exPath = path;
        exPath = exPath.replace(Hensu.Gacoolフォルダ, "");
        Log.d("内部ストレージ", exPath);

        String[] texts;
        // A limit of 0 drops empty strings at the end but keeps the leading empty string that
        // comes from the first "/", which is why the loop skips empty segments.
        texts = exPath.split("/", 0);
        DocumentFile df = DocumentFile.fromTreeUri(context, Hensu.Welrelin_Uri);

        for (String temp : texts) {
            if (temp != null && !temp.equals("")) {
                try {
                    // When a segment is missing, findFile returns null. The next call then throws,
                    // the exception is caught and logged, and df stays null, so the method returns
                    // null.
                    df = df.findFile(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("チェック外部ストレージ", "エラー");
                }
            }
        }

        return df;
    }

    /**
     * Walks the tree the same way as get_DocumentFile but does not strip the Gacool prefix, so the
     * path must already be relative to the Welrelin tree root. For example, "camp/Camera" resolves
     * to camp then Camera, and a missing segment makes the result null.
     */
    public static DocumentFile get_DocumentFile_No_Replace(Context context, String path) {

        String[] texts;
        texts = path.split("/", 0);
        DocumentFile df = DocumentFile.fromTreeUri(context, Hensu.Welrelin_Uri);

        for (String temp : texts) {
            if (temp != null && !temp.equals("")) {
                try {
                    df = df.findFile(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("チェック外部ストレージ", "エラー");
                }
            }
        }

        return df;
    }


    /**
     * Writes a GPX 1.0 document with one trk named after name and a single trkseg holding every
     * unnamed track point, through a stream opened on uri. After a successful write it deletes
     * those same unnamed rows, so the current log is used up by the export. Any exception is
     * logged and the delete is skipped.
     */
    public static void GPX_XMLファイルに出力_Doc(MainActivity a, Uri uri, String name) {
        XmlSerializer serializer = Xml.newSerializer();
        OutputStream os = null;
        try {
            os = a.getContentResolver().openOutputStream(uri);
            // UTF-8 is passed both to the output stream and to the XML declaration, so the bytes
            // written match the declared encoding. The true argument marks the document as
            // standalone.
            serializer.setOutput(os, "UTF-8");
            // 宣言
            serializer.startDocument("UTF-8", true);
            // ルートエレメント
            serializer.startTag("", "gpx");
            serializer.attribute("", "version", "1.0");
            serializer.attribute("", "creator", "jp.welrelin.map");
            // 子エレメント
            serializer.startTag("", "trk");
            serializer.startTag("", "name");
            serializer.text(name);
            serializer.endTag("", "name");
            serializer.startTag("", "trkseg");
            // The track points are written between the trkseg start and end tags, so this call has
            // to stay in that position.
            データベースから読込と書込み(serializer);
            serializer.endTag("", "trkseg");
            serializer.endTag("", "trk");
            // 閉じタグ
            serializer.endTag("", "gpx");
            serializer.endDocument();
            serializer.flush();
            os.close();
            // クリア
            Hensu.DB.execSQL("delete from tracklog where name_id is null");
        } catch (Exception e) {
            Log.e("GPX", "GPX出力エラー", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads date, lat, lng and ele from every tracklog row whose name_id is null and writes one
     * trkpt per row. The query has no ORDER BY, so the point order is whatever SQLite returns. If
     * no rows match, the trkseg is left empty.
     */
    public static void データベースから読込と書込み(XmlSerializer serializer) {

        // 現在地の履歴呼び出し
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dfm.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time1;
        // 経度=" + lng + " 緯度=" + lat + " 標高"+ ele ,->これが歩行経路
        long date;
        double lat, lng, ele;

        Cursor cur = Hensu.DB.rawQuery("select date,lat,lng,ele from tracklog where name_id is null", null);
        Log.d("地図の表示", "cur.getCount()=" + cur.getCount());

        while (cur.moveToNext()) {
            // The date is read as epoch milliseconds, which is what new Date(long) below expects.
            date = cur.getLong(0);// 日付
            lat = cur.getDouble(1);
            lng = cur.getDouble(2);
            ele = cur.getDouble(3);

            // UTCで書式化する
            time1 = dfm.format(new Date(date));

            try {
                serializer.startTag("", "trkpt");
                serializer.attribute("", "lat", Double.toString(lat));
                serializer.attribute("", "lon", Double.toString(lng));

                serializer.startTag("", "ele");
                serializer.text(Double.toString(ele));
                serializer.endTag("", "ele");

                serializer.startTag("", "time");
                serializer.text(time1);
                serializer.endTag("", "time");

                serializer.endTag("", "trkpt");
            } catch (Exception e) {
                // The cursor is closed before the error is rethrown unchecked. GPX_XMLファイルに出力_Doc
                // then catches it, logs it and skips the delete.
                cur.close();
                throw new RuntimeException(e);
            }
        }
        cur.close();
    }

}
