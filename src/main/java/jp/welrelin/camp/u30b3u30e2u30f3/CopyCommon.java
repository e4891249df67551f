/*
 * Static helpers around the MediaStore external files table. They look up a MIME type from a
 * path's extension, log a file's MediaStore row or directory sizes for debugging, and copy a
 * source file's MediaStore metadata into a new row for a copied file. The copy thread calls
 * データベースに登録 after a file copy succeeds, passing absolute source and destination paths. Both
 * queries match on the _data path column and read the highest _ID first.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class CopyCommon {

    public static boolean flag_finish = false;

    /**
     * Only the extension in the URL string matters, e.g. a path ending in .png gives image/png; an
     * unknown extension gets null from getMimeTypeFromExtension.
     */
    public static String getMIME(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);

        String mime = "";

        if (ext != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

            mime = mimeTypeMap.getMimeTypeFromExtension(ext);
        }

        return mime;
    }


    public static String getMIME(File file) {
        // The File becomes a file: URI string so the same URL-based extension lookup as the String
        // overload applies.
        String url = file.toURI().toString();

        String ext = MimeTypeMap.getFileExtensionFromUrl(url);

        String mime = "";

        if (ext != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

            mime = mimeTypeMap.getMimeTypeFromExtension(ext);
        }

        return mime;
    }


    public static void 全ての項目名の取得(MainActivity mainActivity, String 追加するファイル名, String MIME) {

        // Asks for every column of rows whose _data path equals the given name.
        Uri uri = MediaStore.Files.getContentUri("external");
        ContentResolver cr = mainActivity.getContentResolver();
        String[] projection = {"*"};
        String selection = "_data=?";
        String[] selectionArgs = {追加するファイル名};
        String order = MediaStore.Files.FileColumns._ID + " DESC";

        Cursor cursor = cr.query(uri, projection, selection, selectionArgs,
                order);

        // Only the first row, the one with the highest _ID, is logged.
        if (cursor != null && cursor.moveToNext()) {

            int cnt = cursor.getColumnCount();



            // Starting at 1 skips column 0, and null values are skipped, so only filled columns
            // are logged.
            for (int i = 1; i < cnt; i++) {
                if (cursor.getString(i) != null) {
                    Log.d("データベースに登録_Test", "項目名=" + i + "　" + cursor.getColumnName(i) + "　" + cursor.getString(i));
                }

            }
        }
        // Closed whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }

    }


    /**
     * Recurses into children before logging, so a directory's line comes after those of its
     * subdirectories; plain files are never logged, and the size is File.length of the directory
     * entry itself, not a sum.
     */
    public static void ファイルサイズの取得(File file) {
        if (!file.exists()) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                ファイルサイズの取得(f);
            }
        }
        if (file.isDirectory()) {
            Log.d("ファイルサイズの取得", file.getName() + " size=" + file.length());
        }
    }


    public static void データベースに登録(android.content.Context mainActivity, String コピー元, String コピー先) {

        // These four columns are read back by position 0 to 3 below, so this order must match
        // those reads.
        String[] projection = {
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME
        };

        String selection = "_data=?";
        String[] selectionArgs = {コピー元};
        String order = MediaStore.Files.FileColumns._ID + " DESC";


        Cursor cursor = mainActivity.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                projection, selection, selectionArgs, order);


        String MediaStore_FileColumns_DATE_ADDED = "";
        String MediaStore_FileColumns_MIME_TYPE = "";
        String MediaStore_FileColumns_TITLE = "";
        String MediaStore_FileColumns_DISPLAY_NAME = "";
        int index = 0;

        // Only the newest matching row is used; if none matches, all four values stay at their
        // defaults and the insert still runs.
        if (cursor != null && cursor.moveToNext()) {
            MediaStore_FileColumns_DATE_ADDED = cursor.getString(index++);
            MediaStore_FileColumns_MIME_TYPE = cursor.getString(index++);
            MediaStore_FileColumns_TITLE = cursor.getString(index++);
            MediaStore_FileColumns_DISPLAY_NAME = cursor.getString(index);
        }
        // 忘れずに閉じる
        if (cursor != null) {
            cursor.close();
        }

        // The new row differs from the source row only in DATA; e.g. copying /sdcard/a/p.jpg into
        // /sdcard/b gives DATA /sdcard/b/p.jpg with p.jpg's title and display name.
        ContentValues values = new ContentValues();
        //コピー先のファイル完全パスを指定
        values.put(MediaStore.Files.FileColumns.DATA, コピー先);
        values.put(MediaStore.Files.FileColumns.DATE_ADDED, MediaStore_FileColumns_DATE_ADDED);
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, MediaStore_FileColumns_MIME_TYPE);
        values.put(MediaStore.Files.FileColumns.TITLE, MediaStore_FileColumns_TITLE);
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore_FileColumns_DISPLAY_NAME);

        //登録を実行。
        mainActivity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }


}
