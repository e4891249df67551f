/*
 * Copies three SQLite tables (torokupoints, stamp, favorite) between the shared database handle
 * Hensu.DB and tab-separated text files, and can empty the stamp table. Each data set has two
 * routes: plain java.io files under the folder path Hensu.Gacoolフォルダ, and Storage Access Framework
 * documents opened through the content resolver, either inside the granted tree Hensu.Welrelin_Uri
 * or at one caller-given Uri. Exports run a select ordered by _id and print one line per row, with
 * fields joined by tabs and memo newlines encoded as <br> so each record stays on one line. The
 * stamp and favorite imports drop and recreate their table, then insert each line back with its
 * exported _id and decode <br>. The torokupoints imports are handed to separate activities, and
 * after a stamp or favorite import or reset a progress-dialog activity is started for result on
 * mainActivity.
 */
package jp.welrelin.camp.u30e1u30a4u30f3ExportInport;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import jp.welrelin.camp.u30b3u30e2u30f3.MainProgressDialogActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;


/**
 * Holds only static methods and no state of its own; the database handle, the folder path and the
 * granted tree Uri all come from Hensu.
 */
public class ExpotImport {

    /**
     * Empties stamp by dropping and recreating it with the same schema the imports use, then
     * starts MainProgressDialogActivity and alerts; if execSQL throws, the exception is only
     * logged and neither the activity nor the alert runs.
     */
    public static void 訪問記録_初期化(MainActivity mainActivity) {
        try {
            //****************************************
            // すべての訪問記録を削除
            //****************************************
            Hensu.DB.execSQL("drop table if exists stamp");
            Hensu.DB.execSQL("create table if not exists stamp (_id integer primary key autoincrement,eki_id integer not null,date integer default null,memo text default '')");
            // The result returns to mainActivity under the request code
            // MAIN_PROGRESS_DIALOG_ACTIVITY.
            Intent intent = new Intent(mainActivity, MainProgressDialogActivity.class);
            mainActivity.startActivityForResult(intent, MainActivity.MAIN_PROGRESS_DIALOG_ACTIVITY);
            // startActivityForResult returns at once, so this alert is raised while the started
            // activity is launching, not after it finishes.
            mainActivity.alert("初期化が完了しました。");

        } catch (android.database.SQLException e) {
            e.printStackTrace();
            Log.d("SQLエラー", e.toString());

        }
    }


    //--------------------------------------------------------------------------
    //
    //　登録地
    //
    //--------------------------------------------------------------------------

    public static void 登録地のエクスポートCSV_R_新規(MainActivity mainActivity, Uri Welrelin_Uri) {
        // Writes the registered places to the document given by the caller as Welrelin_Uri, not to a
        // fixed file name.
        try {
            OutputStream ostr = null;
            // If the provider cannot open the document, openOutputStream throws
            // FileNotFoundException, which the first catch turns into the failure alert.
            ostr = mainActivity.getContentResolver().openOutputStream(Welrelin_Uri);
            // UTF-8 is fixed so non-ASCII text is written the same on every device and matches how
            // the imports read files on Android.
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(ostr, "utf-8"));

            // Columns are read by position below, so this select list sets the order of the eight
            // output fields.
            String SQL = "select _id,name,lat,lng,fuken,jusho,icon,memo from torokupoints order by _id";
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            Log.d("CSVファイルで保存", "CSVファイルで保存=" + cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // A tab in name would split it into two fields and a newline would split the
                // record across two lines, so both are removed.
                String name = cursor.getString(1).replace("\n", "").replace("\t", "");
                double lat = cursor.getDouble(2);
                double lng = cursor.getDouble(3);
                String fuken = cursor.getString(4);
                String jusho = cursor.getString(5);
                String icon = cursor.getString(6);
                // A null memo becomes an empty string so the replace chain below has a string to
                // work on.
                String memo = cursor.getString(7) == null ? "" : cursor.getString(7);
                // The memo is cleaned in this order: tabs removed, literal <br> removed, newlines
                // turned into <br>. A memo of a, tab, b<br>c, newline, d becomes abc<br>d, which a
                // <br>-to-newline reader turns back into abc, newline, d; removing typed <br>
                // first keeps it from becoming a line break. fuken, jusho and icon are joined as
                // stored, so a null among them is written as the text null.
                String D = id + "\t" + name + "\t" + lat + "\t" + lng + "\t" + fuken + "\t" + jusho + "\t" + icon + "\t" + memo.replace("\t", "").replace("<br>", "").replace("\n", "<br>");
                Log.d("CSVファイルで保存", D);
                printWriter.println(D);
            }
            cursor.close();
            printWriter.close();
            // PrintWriter never throws on write or close; it records failures in an internal flag,
            // and checkError after close returns that flag, so this is where a failed write
            // becomes the failure alert.
            if (printWriter.checkError()) {
                mainActivity.alert("登録地のエクスポートに失敗しました。");
                return;
            }
            mainActivity.alert("登録地のエクスポートが完了しました。");
        } catch (FileNotFoundException e) {
            // Failures are logged and reported to the user.
            Log.d("CSVファイルで保存", e.toString());
            mainActivity.alert("登録地のエクスポートに失敗しました。");
        } catch (IOException e) {
            // Also catches other IOExceptions, such as an unsupported encoding name from
            // OutputStreamWriter.
            Log.d("CSVファイルで保存", e.toString());
            mainActivity.alert("登録地のエクスポートに失敗しました。");
        }
    }

    /**
     * Same query and line format as 登録地のエクスポートCSV_R_新規, but the document is created in the granted
     * tree; exceptions are only logged and no checkError follows the close.
     */
    public static void 登録地のエクスポートCSV_Doc(MainActivity mainActivity) {
        String filename = "camp_torokuchi.csv";
        try {
            // The file is created inside the folder tree granted as Hensu.Welrelin_Uri.
            DocumentFile file = DocumentFile.fromTreeUri(mainActivity, Hensu.Welrelin_Uri).createFile("text/csv",filename);
            OutputStream ostr = null;
            ostr = mainActivity.getContentResolver().openOutputStream(file.getUri());
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(ostr, "utf-8"));

            String SQL = "select _id,name,lat,lng,fuken,jusho,icon,memo from torokupoints order by _id";
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            Log.d("CSVファイルで保存", "CSVファイルで保存=" + cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1).replace("\n", "").replace("\t", "");
                double lat = cursor.getDouble(2);
                double lng = cursor.getDouble(3);
                String fuken = cursor.getString(4);
                String jusho = cursor.getString(5);
                String icon = cursor.getString(6);
                String memo = cursor.getString(7) == null ? "" : cursor.getString(7);
                String D = id + "\t" + name + "\t" + lat + "\t" + lng + "\t" + fuken + "\t" + jusho + "\t" + icon + "\t" + memo.replace("\t", "").replace("<br>", "").replace("\n", "<br>");
                Log.d("CSVファイルで保存", D);
                printWriter.println(D);
            }
            cursor.close();
            printWriter.close();
            mainActivity.alert("登録地のエクスポートが完了しました。");
        } catch (FileNotFoundException e) {
            Log.d("CSVファイルで保存", e.toString());
        } catch (IOException e) {
            Log.d("CSVファイルで保存", e.toString());
        }
    }


    /**
     * Writes the same torokupoints lines to a plain file at Hensu.Gacoolフォルダ/camp_torokuchi.csv;
     * FileOutputStream truncates an existing file, so each export replaces the last one.
     */
    public static void 登録地のエクスポートCSV(MainActivity mainActivity) {
        String path = Hensu.Gacoolフォルダ + "/camp_torokuchi.csv";
        // The full path is shown before any writing, so this alert appears even when opening the
        // file then fails.
        mainActivity.alert(path);
        File file = new File(path);

        FileOutputStream os = null;
        try {
            // Throws FileNotFoundException when the folder is missing or not writable; the catch
            // only logs it, so the user sees the path alert and no completion message.
            os = new FileOutputStream(file);

            PrintWriter printWriter = new PrintWriter( new OutputStreamWriter(os, "utf-8"));

            String SQL = "select _id,name,lat,lng,fuken,jusho,icon,memo from torokupoints order by _id";
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            Log.d("CSVファイルで保存", "CSVファイルで保存=" +  cursor.getCount());
            while ( cursor.moveToNext() ) {
                int id          = cursor.getInt(0);
                String name         = cursor.getString(1).replace("\n","").replace("\t","");
                double lat          = cursor.getDouble(2);
                double lng          = cursor.getDouble(3);
                String fuken        = cursor.getString(4);
                String jusho        = cursor.getString(5);
                String icon         = cursor.getString(6);
                String memo         = cursor.getString(7) ==null ? "" : cursor.getString(7) ;
                String D            = id +"\t"+name +"\t"+lat +"\t"+lng+"\t"+fuken +"\t"+jusho +"\t"+icon +"\t"+ memo.replace("\t","").replace("<br>","").replace("\n","<br>");
                Log.d("CSVファイルで保存", D);
                printWriter.println(D);
            }
            cursor.close();
            printWriter.close();
            mainActivity.alert("登録地のエクスポートが完了しました。");
        }
        catch (FileNotFoundException e) { Log.d("CSVファイルで保存",e.toString()); }
        catch (IOException e) {            Log.d("CSVファイルで保存",e.toString()); }
    }

    /**
     * Hands the whole import to ImportTorokuchiFileToDB_Doc with a bare file name under the extra
     * key filename; nothing else happens here, and there is no alert.
     */
    public static void 登録地のインポートCSV_Doc(MainActivity mainActivity) {
        Intent intent = new Intent(mainActivity, ImportTorokuchiFileToDB_Doc.class);
        intent.putExtra("filename", "camp_torokuchi.csv");
        // The result returns to mainActivity under TOROKUCHI_IMPORT_FILE_TO_DB.
        mainActivity.startActivityForResult(intent, MainActivity.TOROKUCHI_IMPORT_FILE_TO_DB);
    }


    /**
     * Same hand-off as 登録地のインポートCSV_Doc, but to ImportTorokuchiFileToDB with a full java.io path
     * under the extra key FullFileName, and an alert raised before the activity starts.
     */
    public static void 登録地のインポートCSV(MainActivity mainActivity) {
        mainActivity.alert("登録地のインポートCSV");
        Intent intent = new Intent(mainActivity, ImportTorokuchiFileToDB.class);
        String filename = Hensu.Gacoolフォルダ + "/camp_torokuchi.csv";
        intent.putExtra("FullFileName", filename  );
        mainActivity.startActivityForResult(intent, MainActivity.TOROKUCHI_IMPORT_FILE_TO_DB);
    }


    //-------------------------------------------------------------------------------------
    //
    //  訪問記録　のエクスポート・インポート
    //
    //-------------------------------------------------------------------------------------

    public static void 訪問記録_エクスポート_Doc(MainActivity mainActivity){

        // Writes each stamp row as four tab-separated fields in select order, _id, eki_id, date
        // and memo, the order the imports expect at D[0] to D[3].
        try {
            // Each export creates camp_kiroku.csv in the tree granted as Hensu.Welrelin_Uri.
            // 訪問記録_インポート_Doc looks it up there by the same name.
            DocumentFile file = DocumentFile.fromTreeUri(mainActivity, Hensu.Welrelin_Uri).createFile("text/csv","camp_kiroku.csv");

            OutputStream ostr = null;
            ostr = mainActivity.getContentResolver().openOutputStream(file.getUri());
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(ostr, "utf-8"));
            String SQL = "select _id,eki_id,date,memo from stamp order by _id";
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            while ( cursor.moveToNext() ) {
                int id          = cursor.getInt(0);
                int eki_id          = cursor.getInt(1);
                // date is read with getLong so integer values beyond the int range survive; it is
                // written as decimal text.
                long date           = cursor.getLong(2);
                // Same memo encoding as the torokupoints export; the imports undo only the last
                // step, turning <br> back into newlines.
                String memo         = cursor.getString(3).replace("\t","").replace("<br>","").replace("\n","<br>");
                printWriter.println(Integer.toString(id) +"\t"+Integer.toString(eki_id) +"\t"+Long.toString(date) +"\t"+ memo);
            }
            cursor.close();
            printWriter.close();
            // Reached whenever no exception was thrown; failures only print a stack trace and show
            // no alert.
            mainActivity.alert("エクスポートが完了しました。");
        }
        catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) {  e.printStackTrace(); }
    }

    /**
     * java.io counterpart of 訪問記録_エクスポート_Doc, writing the same format to
     * Hensu.Gacoolフォルダ/camp_kiroku.csv, which FileOutputStream truncates first.
     */
    public static void 訪問記録_エクスポート(MainActivity mainActivity){

        String   path = Hensu.Gacoolフォルダ + "/camp_kiroku.csv";
        File file = new File(path);

        try {
            FileOutputStream os = new FileOutputStream(file);
            PrintWriter printWriter = new PrintWriter( new OutputStreamWriter(os, "utf-8"));

            String SQL = "select _id,eki_id,date,memo from stamp order by _id";
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            while ( cursor.moveToNext() ) {
                int id          = cursor.getInt(0);
                int eki_id          = cursor.getInt(1);
                long date           = cursor.getLong(2);
                String memo         = cursor.getString(3).replace("\t","").replace("<br>","").replace("\n","<br>");
                printWriter.println(Integer.toString(id) +"\t"+Integer.toString(eki_id) +"\t"+Long.toString(date) +"\t"+ memo);
            }
            cursor.close();
            printWriter.close();
            mainActivity.alert("エクスポートが完了しました。");
        }
        catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) {  e.printStackTrace(); }
    }

    /**
     * Replaces the whole stamp table with the contents of camp_kiroku.csv from the granted tree;
     * when no such document exists, the table is left as it is and an alert says so.
     */
    public static void 訪問記録_インポート_Doc(MainActivity mainActivity){

        try {

            DocumentFile file = DocumentFile.fromTreeUri(mainActivity, Hensu.Welrelin_Uri).findFile("camp_kiroku.csv");

            if (file != null) {
                // Old rows are removed before any line is read, so the table ends up holding only
                // what this file supplies.
                Hensu.DB.execSQL("drop table if exists stamp");
                Hensu.DB.execSQL("create table if not exists stamp (_id integer primary key autoincrement,eki_id integer not null,date integer default null,memo text default '')");

                InputStream istr = null;
                istr = mainActivity.getContentResolver().openInputStream(file.getUri());

                // No charset is given, so the reader uses the platform default, which is UTF-8 on
                // Android and matches the UTF-8 the exports write.
                InputStreamReader inputStreamReader = new InputStreamReader(istr);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line = "";
                // One ContentValues is reused for every line and cleared first, so no key from the
                // previous record carries into the next insert.
                ContentValues v = new ContentValues();
                while ((line = bufferedReader.readLine()) != null) {
                    // The limit -1 keeps trailing empty fields. A record with an empty memo such
                    // as "5\t12\t0\t" still splits into four parts with D[3] = "" instead of
                    // three. Every line needs at least four tab-separated fields; shorter lines
                    // are skipped.
                    String[] D = line.split("\t", -1);
                    if (D.length < 4) continue;
                    v.clear();
                    // The exported _id is inserted explicitly so each record keeps its id; with
                    // AUTOINCREMENT, rows added later get ids above the highest one imported.
                    // Values go in as text, and SQLite's integer affinity stores numeric text such
                    // as 12 as the integer 12.
                    v.put("_id",    D[0]);
                    v.put("eki_id", D[1]);
                    v.put("date",   D[2]);
                    // Reverses the export encoding: abc<br>d becomes abc, newline, d; tabs removed
                    // on export are not restored.
                    v.put("memo",   D[3].replace("<br>", "\n"));
                    // insert returns -1 instead of throwing, for example on a duplicate or
                    // non-numeric _id; that line is logged and the loop goes on with the next one.
                    if (Hensu.DB.insert("stamp", null, v) < 0)
                        Log.d("ContentValues", "データベースに追加に失敗");
                }
                bufferedReader.close();
                // Started only after every line has been inserted and the reader closed.
                Intent intent = new Intent(mainActivity, MainProgressDialogActivity.class);
                mainActivity.startActivityForResult(intent, MainActivity.MAIN_PROGRESS_DIALOG_ACTIVITY);
                mainActivity.alert("インポートが完了しました。");
            }
            else{
                // Reached only when findFile finds no document with that name; nothing has been
                // dropped at this point.
                mainActivity.alert("camp_kiroku.csvがExampleホルダにありません！");
            }
        }
        catch (IOException e) { e.printStackTrace(); }
        catch (android.database.SQLException e) {
            e.printStackTrace();
            Log.d("SQLエラー", e.toString());
        }
    }

    /**
     * java.io counterpart of 訪問記録_インポート_Doc, with the same drop-and-recreate and parsing, reading
     * Hensu.Gacoolフォルダ/camp_kiroku.csv.
     */
    public static void 訪問記録_インポート(MainActivity mainActivity){

        try {
            String path = Hensu.Gacoolフォルダ + "/camp_kiroku.csv";
            File file = new File(path);
            // The table is dropped only once the file is known to exist; otherwise the
            // missing-file alert is shown and stamp is untouched.
            if ( file.exists() )
            {
                Hensu.DB.execSQL("drop table if exists stamp");
                Hensu.DB.execSQL("create table if not exists stamp (_id integer primary key autoincrement,eki_id integer not null,date integer default null,memo text default '')");

                FileInputStream fis = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = "";
                ContentValues v = new ContentValues();
                while ((line = bufferedReader.readLine()) != null) {
                    String[] D = line.split("\t", -1);
                    // Fields after the fourth are ignored, so a line with extra tabs still imports
                    // its first four values.
                    if (D.length < 4) continue;
                    v.clear();
                    v.put("_id", D[0]);
                    v.put("eki_id", D[1]);
                    v.put("date", D[2]);
                    v.put("memo", D[3].replace("<br>", "\n"));
                    if (Hensu.DB.insert("stamp", null, v) < 0)
                        Log.d("ContentValues", "データベースに追加に失敗");
                }
                bufferedReader.close();
                Intent intent = new Intent(mainActivity, MainProgressDialogActivity.class);
                mainActivity.startActivityForResult(intent, MainActivity.MAIN_PROGRESS_DIALOG_ACTIVITY);
                mainActivity.alert("インポートが完了しました。");
            }
            else{
                mainActivity.alert("camp_kiroku.csvがExampleホルダにありません！");
            }
        }
        catch (IOException e) { e.printStackTrace(); }
        catch (android.database.SQLException e) {
            e.printStackTrace();
            Log.d("SQLエラー", e.toString());
        }
    }


    //-------------------------------------------------------------------------------------
    //
    //  お気に入り　のエクスポート・インポート
    //
    //-------------------------------------------------------------------------------------

    public static void お気に入り_エクスポート_Doc(MainActivity mainActivity) {
        // Exports favorite as two tab-separated fields per line, _id and id_eki; the date column
        // is not written.
        try {
            // The name matches the one お気に入り_インポート_Doc looks up with findFile.
            DocumentFile file = DocumentFile.fromTreeUri(mainActivity, Hensu.Welrelin_Uri).createFile("text/csv","camp_favorite.csv");

            OutputStream ostr = null;
            ostr = mainActivity.getContentResolver().openOutputStream(file.getUri());
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(ostr, "utf-8"));
            String SQL = "select _id,id_eki from favorite order by _id";
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int eki_id = cursor.getInt(1);
                // Both values are ints, which contain no tabs or newlines, so no escaping is
                // needed.
                printWriter.println(Integer.toString(id) + "\t" + Integer.toString(eki_id));
            }
            cursor.close();
            printWriter.close();
            mainActivity.alert("エクスポートが完了しました。");
        } catch (FileNotFoundException e) {
            Log.d("CSVファイルで保存", e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("CSVファイルで保存", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * java.io counterpart of お気に入り_エクスポート_Doc, writing Hensu.Gacoolフォルダ/camp_favorite.csv;
     * exceptions only print a stack trace, with no alert.
     */
    public static void お気に入り_エクスポート(MainActivity mainActivity){

        String   path = Hensu.Gacoolフォルダ + "/camp_favorite.csv";
        File file = new File(path);

        try {
            FileOutputStream os = new FileOutputStream(file);
            PrintWriter printWriter = new PrintWriter( new OutputStreamWriter(os, "utf-8"));

            String SQL = "select _id,id_eki from favorite order by _id";
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            while ( cursor.moveToNext() ) {
                int id          = cursor.getInt(0);
                int eki_id          = cursor.getInt(1);
                printWriter.println(Integer.toString(id) +"\t"+Integer.toString(eki_id) );
            }
            cursor.close();
            printWriter.close();
            mainActivity.alert("エクスポートが完了しました。");
        }
        catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) {  e.printStackTrace(); }
    }

    /**
     * Replaces the whole favorite table from camp_favorite.csv in the granted tree, or alerts and
     * leaves it untouched when the file is missing.
     */
    public static void お気に入り_インポート_Doc(MainActivity mainActivity){

        try {
            DocumentFile file = DocumentFile.fromTreeUri(mainActivity, Hensu.Welrelin_Uri).findFile("camp_favorite.csv");

            // findFile returns null when the file is absent
            if ( file != null && file.exists() )
            {
                Hensu.DB.execSQL("drop table if exists favorite");
                // The recreated date column has no default and the lines never supply it, so every
                // imported row has date null.
                Hensu.DB.execSQL("create table if not exists favorite (_id integer primary key autoincrement,id_eki integer not null,date integer)");

                InputStream istr = null;
                istr = mainActivity.getContentResolver().openInputStream(file.getUri());

                InputStreamReader inputStreamReader = new InputStreamReader(istr);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = "";
                ContentValues v = new ContentValues();
                while ((line = bufferedReader.readLine()) != null) {
                    String[] D = line.split("\t", -1);
                    if (D.length < 2) continue;
                    v.clear();
                    v.put("_id", D[0]);
                    v.put("id_eki", D[1]);
                    // insert returns -1 on failure, such as a duplicate _id; the line is logged
                    // and skipped.
                    if (Hensu.DB.insert("favorite", null, v) < 0)
                        Log.d("ContentValues", "データベースに追加に失敗");
                }
                bufferedReader.close();
                Intent intent = new Intent(mainActivity, MainProgressDialogActivity.class);
                mainActivity.startActivityForResult(intent, MainActivity.MAIN_PROGRESS_DIALOG_ACTIVITY);
                mainActivity.alert("インポートが完了しました。");
            }
            else{
                mainActivity.alert("camp_favorite.csv がExampleホルダにありません！");
            }
        }
        catch (IOException e) { e.printStackTrace(); }
        catch (android.database.SQLException e) {
            e.printStackTrace();
            Log.d("SQLエラー", e.toString());
        }
    }

    /**
     * java.io counterpart of お気に入り_インポート_Doc, reading Hensu.Gacoolフォルダ/camp_favorite.csv with the
     * same table rebuild and parsing.
     */
    public static void お気に入り_インポート(MainActivity mainActivity){

        try {
            String path = Hensu.Gacoolフォルダ + "/camp_favorite.csv";
            File file = new File(path);
            // The table is dropped only after the file is confirmed to exist.
            if ( file.exists() )
            {
                Hensu.DB.execSQL("drop table if exists favorite");
                Hensu.DB.execSQL("create table if not exists favorite (_id integer primary key autoincrement,id_eki integer not null,date integer)");

                FileInputStream fis = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = "";
                ContentValues v = new ContentValues();
                while ((line = bufferedReader.readLine()) != null) {
                    String[] D = line.split("\t", -1);
                    if (D.length < 2) continue;
                    v.clear();
                    v.put("_id", D[0]);
                    v.put("id_eki", D[1]);
                    if (Hensu.DB.insert("favorite", null, v) < 0)
                        Log.d("ContentValues", "データベースに追加に失敗");
                }
                bufferedReader.close();
                Intent intent = new Intent(mainActivity, MainProgressDialogActivity.class);
                mainActivity.startActivityForResult(intent, MainActivity.MAIN_PROGRESS_DIALOG_ACTIVITY);
                mainActivity.alert("インポートが完了しました。");
            }
            else{
                // Reached only when the file is absent; favorite keeps its current rows.
                mainActivity.alert("camp_favorite.csv がExampleホルダにありません！");
            }
        }
        catch (IOException e) { e.printStackTrace(); }
        catch (android.database.SQLException e) {
            e.printStackTrace();
            Log.d("SQLエラー", e.toString());
        }
    }
}
