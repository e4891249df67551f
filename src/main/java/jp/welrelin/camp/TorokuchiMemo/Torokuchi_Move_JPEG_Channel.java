/*
 * Copies recent JPEG and MP4 media listed in MediaStore into a folder whose path comes from shared
 * preferences and is stored in Hensu.ピカソ共通写真の保存先. Each public copy method runs the same pipeline:
 * read the preferences, create the folder, query rows taken at or after a saved timestamp, keep
 * rows whose file exists, filter by extension, skip files already in or present at the target,
 * then copy. Four variants copy with ファイルをコピー_Channel, which then points the matching MediaStore
 * row at the new path through データベース更新. The _Adnroid_11 variant instead finds the target folder in
 * a granted document tree with get_DocumentFile and copies the bytes with copy_File_Android11.
 */
package jp.welrelin.camp.TorokuchiMemo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

import org.apache.commons.io.FilenameUtils;

public class Torokuchi_Move_JPEG_Channel {
    /**
     * Supplies the preferences, the content resolver, DocumentFile lookups and dialogs for every
     * method, so it must be set before any of them is called.
     */
    Context context;

    /**
     * Keeps the given Context for later calls; nothing else is prepared here, so the copy methods
     * do all their setup on each call.
     */
    public Torokuchi_Move_JPEG_Channel(Context _context) {
        super();

        context=_context;

    }

    //==============================================================================================
    // カメラが保存した写真やビデオを別のフォルダにコピーする
    //==============================================================================================
    public void カメラが保存した写真をコピー_FileColumns() {

        //--------------------------------------------------------------------------------------
        // Preference設定読み込み
        //--------------------------------------------------------------------------------------
        SharedPreferences pref = context.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);

        // Writes the shared static field, so other code reading Hensu.ピカソ共通写真の保存先 sees the folder
        // loaded by the most recent call of any copy method.
        Hensu.ピカソ共通写真の保存先 = pref.getString("写真の保存ディレクトリ", "");
        // This class only reads this timestamp and never writes it back, so repeated calls select
        // the same rows again; the default 0 lets every row with a non-negative DATE_TAKEN
        // through.
        long 最後に撮られた写真の日付 = pref.getLong("最後に撮られた写真の日付_Long", 0);

        //======================================================================================
        // 保存先フォルダを作成する。(すでにあれば何もしない)
        //写真を保存するフォルダ( ピカソ共通写真の保存先 )を作成する。
        //======================================================================================
        File dir = new File(Hensu.ピカソ共通写真の保存先);
        // Creating the folder first lets the later copies open output files inside it without a
        // separate check.
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        //======================================================================================
        // MediaStoreから写真をファイルを取得する。
        //======================================================================================
        String[] projection;
        String selection;
        String  selectionArgs[];

        // _ID and DATE_TAKEN are fetched but never read below; only DISPLAY_NAME and DATA drive
        // the copy.
        projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,  //ファイル名
                MediaStore.Files.FileColumns.DATA,          //file path
                MediaStore.Files.FileColumns.DATE_TAKEN
        };

        // Rows whose DATE_TAKEN is NULL fail the SQL comparison and are left out; the MIME test
        // admits only image/jpeg and video/mp4.
        selection = MediaStore.Files.FileColumns.DATE_TAKEN + " >=? and  (" + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? )";
        // The three values bind to the three ?s in order: the timestamp, then the two MIME types.
        selectionArgs = new String[]{Long.toString(最後に撮られた写真の日付),"image/jpeg","video/mp4"};

        ContentResolver resolver = context.getContentResolver();
        // The "external" volume URI covers every file type in MediaStore, so the MIME or name
        // selection alone decides which rows come back.
        Uri uri = MediaStore.Files.getContentUri("external");

        // Newest additions come first, and that order is also the copy order; this sort key is the
        // only difference from カメラが保存した写真をコピー_MediaColumns.
        Cursor cursor = resolver.query(uri,projection,selection,selectionArgs,MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

        //リストにまとめる。
        List<FileData> images = new ArrayList<FileData>();
        // A null cursor skips the loop, so a failed query simply copies nothing.
        while (cursor != null && cursor.moveToNext()) {
            final String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            final String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

            //存在すること

            if (new File(filePath).exists()) {
                // Rows whose DATA path no longer exists on disk are dropped here, so a later step
                // never opens a missing source.
                images.add(new FileData(fileName,new File(filePath)));
            }


        }
        // The cursor is closed before any copying starts, so it is not held open during long file
        // transfers.
        if (cursor != null) {
            cursor.close();
        }


        //コピー先が既にあれば通過する。
        for(FileData filedata:images) {
            String path = filedata.file.getAbsolutePath();

            // FilenameUtils.getExtension returns null only for a null path; a name without a dot
            // gives an empty string, which then fails the extension test.
            String string拡張子 = FilenameUtils.getExtension(path);

            if (string拡張子 != null) {
                // The match ignores case, so "IMG_1.JPG" passes while "clip.mov" is skipped.
                if (string拡張子.equalsIgnoreCase( "jpg") || string拡張子.equalsIgnoreCase( "jpeg")
                        || string拡張子.equalsIgnoreCase( "mp4")|| string拡張子.equalsIgnoreCase( "3gp")) {

                    File file = new File(path);

                    //移動先と移動もとのパスが同じかチェックする。
                    String 写真パス = file.getParentFile().getAbsolutePath();
                    // This is an exact string comparison of the parent path with the configured
                    // folder; a file already inside the target folder is skipped so it is never
                    // copied onto itself.
                    if (Hensu.ピカソ共通写真の保存先.equals(写真パス)) {
                        continue;
                    }


                    // The copy keeps the source's file name, so two sources with the same name
                    // from different folders map to the same destination.
                    File 新しいファイルの保存先 = new File(dir.getPath() + "/" + file.getName());
                    // An existing destination is never overwritten; the first file copied under a
                    // name wins, even if a later source has different content.
                    if ((新しいファイルの保存先.exists() == false)) {
                        ファイルをコピー_Channel(file, 新しいファイルの保存先);
                    }

                }
            }

        }



    }


    //==============================================================================================
    // カメラが保存した写真やビデオを別のフォルダにコピーする
    //==============================================================================================
    public void カメラが保存した写真をコピー_MediaColumns() {

        //--------------------------------------------------------------------------------------
        // Preference設定読み込み
        //--------------------------------------------------------------------------------------
        SharedPreferences pref = context.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);

        // The preference loading, folder creation and query below are identical to
        // カメラが保存した写真をコピー_FileColumns.
        Hensu.ピカソ共通写真の保存先 = pref.getString("写真の保存ディレクトリ", "");
        long 最後に撮られた写真の日付 = pref.getLong("最後に撮られた写真の日付_Long", 0);

        //======================================================================================
        // 保存先フォルダを作成する。(すでにあれば何もしない)
        //写真を保存するフォルダ( ピカソ共通写真の保存先 )を作成する。
        //======================================================================================
        File dir = new File(Hensu.ピカソ共通写真の保存先);
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        //======================================================================================
        // MediaStoreから写真をファイルを取得する。
        //======================================================================================
        String[] projection;
        String selection;
        String  selectionArgs[];

        projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,  //ファイル名
                MediaStore.Files.FileColumns.DATA,          //file path
                MediaStore.Files.FileColumns.DATE_TAKEN
        };

        selection = MediaStore.Files.FileColumns.DATE_TAKEN + " >=? and  (" + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? )";
        selectionArgs = new String[]{Long.toString(最後に撮られた写真の日付),"image/jpeg","video/mp4"};

        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        // Sorting by _ID descending instead of DATE_ADDED is the only change from the FileColumns
        // variant; it changes only the order in which files are copied.
        Cursor cursor = resolver.query(uri,projection,selection,selectionArgs,MediaStore.Images.Media._ID + " DESC");

        //リストにまとめる。
        List<FileData> images = new ArrayList<FileData>();
        while (cursor != null && cursor.moveToNext()) {
            final String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            final String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

            //存在すること

            if (new File(filePath).exists()) {
                images.add(new FileData(fileName,new File(filePath)));
            }


        }
        // Closing here, before the copy loop, mirrors the FileColumns variant.
        if (cursor != null) cursor.close();


        //コピー先が既にあれば通過する。
        for(FileData filedata:images) {
            String path = filedata.file.getAbsolutePath();

            String string拡張子 = FilenameUtils.getExtension(path);

            if (string拡張子 != null) {
                if (string拡張子.equalsIgnoreCase( "jpg") || string拡張子.equalsIgnoreCase( "jpeg")
                        || string拡張子.equalsIgnoreCase( "mp4")|| string拡張子.equalsIgnoreCase( "3gp")) {

                    File file = new File(path);

                    //移動先と移動もとのパスが同じかチェックする。
                    String 写真パス = file.getParentFile().getAbsolutePath();
                    // A file that already sits in the target folder is left alone, as in the other
                    // variants.
                    if (Hensu.ピカソ共通写真の保存先.equals(写真パス)) {
                        continue;
                    }


                    // Destination naming and the skip-if-present rule match the FileColumns
                    // variant, so a name already present in the folder is never replaced.
                    File 新しいファイルの保存先 = new File(dir.getPath() + "/" + file.getName());
                    if ((新しいファイルの保存先.exists() == false)) {
                        ファイルをコピー_Channel(file, 新しいファイルの保存先);
                    }

                }
            }

        }



    }


    //==============================================================================================
    // カメラが保存した写真やビデオを別のフォルダにコピーする
    //==============================================================================================
    // DATE_TAKEN
    public void カメラが保存した写真をコピー_Adnroid_10() {

        //--------------------------------------------------------------------------------------
        // Preference設定読み込み
        //--------------------------------------------------------------------------------------
        SharedPreferences pref = context.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);

        // Up to the copy step this method runs the same pipeline as カメラが保存した写真をコピー_MediaColumns,
        // with the same _ID sort.
        Hensu.ピカソ共通写真の保存先 = pref.getString("写真の保存ディレクトリ", "");
        long 最後に撮られた写真の日付 = pref.getLong("最後に撮られた写真の日付_Long", 0);

        //======================================================================================
        // 保存先フォルダを作成する。(すでにあれば何もしない)
        //写真を保存するフォルダ( ピカソ共通写真の保存先 )を作成する。
        //======================================================================================
        File dir = new File(Hensu.ピカソ共通写真の保存先);
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        //======================================================================================
        // MediaStoreから写真をファイルを取得する。
        //======================================================================================
        String[] projection;
        String selection;
        String  selectionArgs[];

        projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,  //ファイル名
                MediaStore.Files.FileColumns.DATA,          //file path
                MediaStore.Files.FileColumns.DATE_TAKEN
        };

        selection = MediaStore.Files.FileColumns.DATE_TAKEN + " >=? and  (" + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? )";
        selectionArgs = new String[]{Long.toString(最後に撮られた写真の日付),"image/jpeg","video/mp4"};

        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        // Same selection, arguments and _ID ordering as the MediaColumns variant; only rows of the
        // two MIME types at or after the saved timestamp come back.
        Cursor cursor = resolver.query(uri,projection,selection,selectionArgs,MediaStore.Images.Media._ID + " DESC");

        //リストにまとめる。
        List<FileData> images = new ArrayList<FileData>();
        while (cursor != null && cursor.moveToNext()) {
            final String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            final String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

            //存在すること

            if (new File(filePath).exists()) {
                images.add(new FileData(fileName,new File(filePath)));
            }


        }
        if (cursor != null) cursor.close();


        //コピー先が既にあれば通過する。
        for(FileData filedata:images) {
            String path = filedata.file.getAbsolutePath();

            String string拡張子 = FilenameUtils.getExtension(path);

            if (string拡張子 != null) {
                if (string拡張子.equalsIgnoreCase( "jpg") || string拡張子.equalsIgnoreCase( "jpeg")
                        || string拡張子.equalsIgnoreCase( "mp4")|| string拡張子.equalsIgnoreCase( "3gp")) {

                    File file = new File(path);

                    //移動先と移動もとのパスが同じかチェックする。
                    String 写真パス = file.getParentFile().getAbsolutePath();
                    if (Hensu.ピカソ共通写真の保存先.equals(写真パス)) {
                        continue;
                    }


                    // Copies go through ファイルをコピー_Channel, so each success also moves the
                    // MediaStore row to the new path.
                    File 新しいファイルの保存先 = new File(dir.getPath() + "/" + file.getName());
                    if ((新しいファイルの保存先.exists() == false)) {
                        ファイルをコピー_Channel(file, 新しいファイルの保存先);
                    }

                }
            }

        }



    }


    //==============================================================================================
    // カメラが保存した写真やビデオを別のフォルダにコピーする
    //==============================================================================================
    // DocumentFile を使ってコピーする。
    public void カメラが保存した写真をコピー_Adnroid_11() {

        //--------------------------------------------------------------------------------------
        // Preference設定読み込み
        //--------------------------------------------------------------------------------------
        SharedPreferences pref = context.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);

        // Querying and filtering match the other variants; only the existence check and the copy
        // mechanism change further down.
        Hensu.ピカソ共通写真の保存先 = pref.getString("写真の保存ディレクトリ", "");
        long 最後に撮られた写真の日付 = pref.getLong("最後に撮られた写真の日付_Long", 0);

        //======================================================================================
        // 保存先フォルダを作成する。(すでにあれば何もしない)
        //写真を保存するフォルダ( ピカソ共通写真の保存先 )を作成する。
        //======================================================================================
        File dir = new File(Hensu.ピカソ共通写真の保存先);
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        //======================================================================================
        // MediaStoreから写真をファイルを取得する。
        //======================================================================================
        String[] projection;
        String selection;
        String  selectionArgs[];

        projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,  //ファイル名
                MediaStore.Files.FileColumns.DATA,          //file path
                MediaStore.Files.FileColumns.DATE_TAKEN
        };

        selection = MediaStore.Files.FileColumns.DATE_TAKEN + " >=? and  (" + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? )";
        selectionArgs = new String[]{Long.toString(最後に撮られた写真の日付),"image/jpeg","video/mp4"};

        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        // Rows come back newest _ID first, so newer items are copied first.
        Cursor cursor = resolver.query(uri,projection,selection,selectionArgs,MediaStore.Images.Media._ID + " DESC");

        //リストにまとめる。
        List<FileData> images = new ArrayList<FileData>();
        while (cursor != null && cursor.moveToNext()) {
            final String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            final String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

            //存在すること

            if (new File(filePath).exists()) {
                images.add(new FileData(fileName,new File(filePath)));
            }


        }
        if (cursor != null) cursor.close();


        //コピー先が既にあれば通過する。
        for(FileData filedata:images) {
            String path = filedata.file.getAbsolutePath();

            String string拡張子 = FilenameUtils.getExtension(path);

            if (string拡張子 != null) {
                if (string拡張子.equalsIgnoreCase( "jpg") || string拡張子.equalsIgnoreCase( "jpeg")
                        || string拡張子.equalsIgnoreCase( "mp4")|| string拡張子.equalsIgnoreCase( "3gp")) {

                    File file = new File(path);

                    //移動先と移動もとのパスが同じか、コピー先にすでにあるかチェックする。
                    String 写真パス = file.getParentFile().getAbsolutePath();
                    // The destination check is folded into this condition because the
                    // document-tree copy below does not test for an existing file itself.
                    if (Hensu.ピカソ共通写真の保存先.equals(写真パス)
                            || new File(dir.getPath() + "/" + file.getName()).exists()) {
                        continue;
                    }

                    //コピー先のフォルダをDocumentFileで取得してコピーする。
                    DocumentFile dir_コピー先のフォルダ = get_DocumentFile(new File(dir.getPath()).getAbsolutePath());
                    // A null here means some folder on the relative path was not found under the
                    // granted tree, so this item is skipped without copying.
                    if (dir_コピー先のフォルダ == null) {
                        continue;
                    }
                    // This copies through the document tree instead of a file channel. On this
                    // path no MediaStore row is updated and the modification time is not carried
                    // over. A folder that get_DocumentFile cannot find is skipped above.
                    copy_File_Android11(DocumentFile.fromFile(file), dir_コピー先のフォルダ);

                }
            }

        }

    }




    //==============================================================================================
    // カメラが保存した写真やビデオを別のフォルダにコピーする
    //==============================================================================================
    public void カメラが保存した写真をコピー_FileColumns_like_IMG_VID() {

        //--------------------------------------------------------------------------------------
        // Preference設定読み込み
        //--------------------------------------------------------------------------------------
        SharedPreferences pref = context.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);

        // The preference loading and folder creation match the other variants; the difference lies
        // in the selection below.
        Hensu.ピカソ共通写真の保存先 = pref.getString("写真の保存ディレクトリ", "");
        long 最後に撮られた写真の日付 = pref.getLong("最後に撮られた写真の日付_Long", 0);

        //======================================================================================
        // 保存先フォルダを作成する。(すでにあれば何もしない)
        //写真を保存するフォルダ( ピカソ共通写真の保存先 )を作成する。
        //======================================================================================
        File dir = new File(Hensu.ピカソ共通写真の保存先);
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        //======================================================================================
        // MediaStoreから写真をファイルを取得する。
        //======================================================================================
        String[] projection;
        String selection;


        projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,  //ファイル名
                MediaStore.Files.FileColumns.DATA,          //file path
                MediaStore.Files.FileColumns.DATE_TAKEN
        };


        // The timestamp is written straight into the SQL text, so no selection arguments are
        // passed; in LIKE, '_' matches any one character and '%' any run, so a name such as
        // "IMG_0001.jpg" matches and the MIME type is not checked.
        selection = MediaStore.Files.FileColumns.DATE_TAKEN + " >= " + 最後に撮られた写真の日付 + " and (" + MediaStore.Files.FileColumns.DISPLAY_NAME + " like 'IMG_%' or " + MediaStore.Files.FileColumns.DISPLAY_NAME + " like 'VID_%')";


        Uri uri = MediaStore.Files.getContentUri("external");

        ContentResolver resolver = context.getContentResolver();

        // Passing null as selectionArgs fits the selection above, which has no ? placeholders.
        Cursor cursor = resolver.query(uri,projection,selection,null,MediaStore.Files.FileColumns._ID + " DESC");

        //リストにまとめる。
        List<FileData> images = new ArrayList<FileData>();
        while (cursor != null && cursor.moveToNext()) {
            final String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            final String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

            //存在すること

            if (new File(filePath).exists()) {
                images.add(new FileData(fileName,new File(filePath)));
            }


        }
        if (cursor != null) cursor.close();


        //コピー先が既にあれば通過する。
        for(FileData filedata:images) {
            String path = filedata.file.getAbsolutePath();

            String string拡張子 = FilenameUtils.getExtension(path);

            if (string拡張子 != null) {
                if (string拡張子.equalsIgnoreCase( "jpg") || string拡張子.equalsIgnoreCase( "jpeg")
                        || string拡張子.equalsIgnoreCase( "mp4")|| string拡張子.equalsIgnoreCase( "3gp")) {

                    File file = new File(path);

                    //移動先と移動もとのパスが同じかチェックする。
                    String 写真パス = file.getParentFile().getAbsolutePath();
                    if (Hensu.ピカソ共通写真の保存先.equals(写真パス)) {
                        continue;
                    }


                    // The same same-name rule applies: a destination that exists is kept and the
                    // source is not copied.
                    File 新しいファイルの保存先 = new File(dir.getPath() + "/" + file.getName());

                    //ファイルが存在する場合、コピーに通過する。
                    if ((新しいファイルの保存先.exists() == false)) {

                        // The Boolean result is ignored, so a failed copy is not retried or
                        // reported from this loop.
                        ファイルをコピー_Channel(file, 新しいファイルの保存先);

                    }

                }
            }

        }



    }


    //==============================================================================================
    //ファイルをコピー
    //==============================================================================================
    public Boolean ファイルをコピー_Channel(File 移動もとファイル, File 新しいファイルの保存先) {
        // Both channels start as null so the finally block can tell which were opened before an
        // exception.
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;

        try {
            // This creates the file empty if it is missing; the FileOutputStream below truncates
            // it either way.
            新しいファイルの保存先.createNewFile();                           //空ファイルで作成する
            srcChannel = new FileInputStream(移動もとファイル).getChannel();  //移動もとのチャンネルを設定
            dstChannel = new FileOutputStream(新しいファイルの保存先).getChannel();   //移動先のチャンネルを設定

            //チャンネル間のファイルのコピー
            long size = srcChannel.size();
            // transferTo may move fewer bytes than asked for, so the loop keeps going from the
            // last position until size is reached. Example: a 10 MB file might move 8 MB and then
            // 2 MB, ending with position equal to size.
            long position = 0;
            while (position < size) {
                // The count starts at the current position, so each call sends only the bytes not
                // yet written.
                long transferred = srcChannel.transferTo(position, size - position, dstChannel);
                // A zero or negative count would otherwise leave position unchanged and loop
                // forever, so it is turned into an IOException that deletes the partial file.
                if (transferred <= 0) {
                    throw new IOException("transfer stopped at " + position);
                }
                // Adding the count moves the next transfer forward; position never passes size
                // because each request is size minus position.
                position += transferred;
            }

            //ギャラリーのデータベースを更新する。
            データベース更新(移動もとファイル.getAbsolutePath(),新しいファイルの保存先.getAbsolutePath());


            // The MediaStore update's result is not checked, so true means the bytes were copied
            // even if no row matched.
            return true;

        } catch (IOException e) {
            // The partial destination is removed so the skip-if-present check in the callers does
            // not treat it as a finished copy on the next run.
            新しいファイルの保存先.delete();
            return false;

        } finally {
            // Each close may throw; the source is closed first, and if that throws the destination
            // close is skipped and false is returned.
            try {
                if (srcChannel != null) {
                    srcChannel.close();
                }
                if (dstChannel != null) {
                    dstChannel.close();
                }

                // This runs in finally, so it also runs after a failed transfer, when the partial
                // destination has already been deleted. A return inside this finally replaces the try's result. An
                // exception from close therefore makes the method return false even after the copy
                // and the database update went through.
                新しいファイルの保存先.setLastModified(移動もとファイル.lastModified());

            } catch (IOException e) {
                return false;
            }
        }
    }

    //ギャラリーのデータベースを更新する。

    public int データベース更新(String strOld, String strNew) {

        // MediaStoreを更新させる
        int record_number = -1;

        try {
            Uri uri = MediaStore.Files.getContentUri("external");

            ContentValues values = new ContentValues();
            // Only DATA changes, so the matched rows keep their other columns and come to describe
            // the file at the new path.
            values.put(MediaStore.Files.FileColumns.DATA, strNew);

            //一致したらすべて更新する。
            String where = MediaStore.Files.FileColumns.DATA + "=?";

            //更新
            ContentResolver cr = context.getContentResolver();
            // Every row whose DATA equals the old path is updated, so after a success the source
            // path has no row left. Example: a row for "/x/IMG_1.jpg" gets the new path, and 1 is
            // returned.
            record_number = cr.update(uri, values, where, new String[]{strOld});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The log is written only when at least one row changed; 0 means no row had the old path.
        if( 0 < record_number ){

            Log.d("データベース更新",strOld);

        }


        // Returns -1 when the update threw, 0 when nothing matched, otherwise the number of rows
        // changed.
        return record_number;
    }






    //==============================================================================================
    // アラートダイアログ出力
    //==============================================================================================
    public void alert(String message){

        // AlertDialogの初期化
        AlertDialog.Builder alertDialog = new AlertDialog.Builder( context );

        // タイトル設定
        alertDialog.setTitle( "確認" );
        // AlertDialog.Builder needs a Context that can show windows, such as an Activity; the
        // neutral OK button has no listener and just closes the dialog.
        alertDialog.setMessage(message);

        // OK（肯定的な）ボタンの設定
        alertDialog.setNeutralButton("OK", null);

        // AlertDialogの作成と表示
        alertDialog.create().show();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // パスに対応するDocumentFileをGacool_Uriのツリーからたどって取得する
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public DocumentFile get_DocumentFile(String _filepath){

        // Walks the granted tree Hensu.Welrelin_Uri one name at a time, so the path must lie under
        // Hensu.Gacoolフォルダ. For example "<Gacoolフォルダ>/a/b" becomes "/a/b" and splits into "", "a",
        // "b". The empty part is skipped, then findFile("a") and findFile("b") are called. A path
        // equal to Hensu.Gacoolフォルダ returns the tree root.

        //共通のフォルダを削除する。
        String 相対パス = _filepath.replace(Hensu.Gacoolフォルダ, "");

        // Logs the relative path before it is split, which shows what is left after the base
        // folder is removed.
        Log.d("内部ストレージ", 相対パス);


        // With limit 0, trailing empty strings are dropped, so a trailing "/" adds no extra part
        // to walk.
        String[] _array = 相対パス.split("/", 0);


        // The walk starts at the root of the granted tree; each findFile below moves one level
        // down.
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Hensu.Welrelin_Uri);

        for (String _name : _array) {

            // Empty parts from a leading or doubled "/" are skipped, so they do not trigger a
            // lookup.
            if(( null != _name) && (!_name.equals(""))) {

                try {

                    // findFile returns null when the name is absent; the next part then calls
                    // findFile on null, the exception is caught, and documentFile stays null, so
                    // any missing segment makes the method return null.
                    documentFile = documentFile.findFile(_name);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("チェック外部ストレージ", "エラー");
                }
            }
        }




        // Callers must check for null; the _Adnroid_11 copy skips the item when it is null.
        return documentFile;

    }



    /**
     * Same byte copy as copy_File_Android11, but the new document is always created at the root of
     * the Hensu.Welrelin_Uri tree. Returns null on success, else the exception's message.
     */
    public String copy_File_Android11_test_success(DocumentFile file_元のファイル, DocumentFile dir_コピー先のフォルダ ) {

        // Staying null means success, so callers read a non-null return as an error message.
        String write_error_messge = null;

        // This root-of-tree handle is where createFile below adds the new document.
        DocumentFile dir = DocumentFile.fromTreeUri(context, Hensu.Welrelin_Uri);

        InputStream is = null;
        OutputStream os = null;

        try {
            is = context.getContentResolver().openInputStream(file_元のファイル.getUri());

            //コピー
            DocumentFile outfile_2_コピーした新しいファイル = dir.createFile(file_元のファイル.getType(), file_元のファイル.getName());

            os = context.getContentResolver().openOutputStream(outfile_2_コピーした新しいファイル.getUri());

            // Bytes go through a 1024-byte buffer; a 3000-byte file is read as 1024, 1024 and 952
            // bytes, then -1 ends the loop.
            byte[] buf = new byte[1024];

            int len = 0;

            // Only len bytes are written each time, so a short last read does not write stale
            // buffer contents.
            while((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }

            // The streams are closed on the success path too; closing them again in finally does
            // nothing more, since closing an already closed stream has no effect.
            is.close();

            os.flush();
            os.close();

        }catch (FileNotFoundException e) {

            // FileNotFoundException comes from opening either stream; its message becomes the
            // return value.
            write_error_messge = e.getMessage();


        }catch (Exception e) {

            write_error_messge = e.getMessage();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Returns null after a full copy, or the message of the first exception thrown.
        return write_error_messge;
    }




    /**
     * Copies the bytes of one document into a new document of the same type and name created in
     * the given folder, streaming through a 1024-byte buffer. Returns null on success, or the
     * caught exception's message; streams are closed in finally whether or not the copy finished.
     */
    public String copy_File_Android11( DocumentFile file_元のファイル ,
                                       DocumentFile dir_コピー先のフォルダ ) {

        // Staying null means success, which is how callers tell a finished copy from a failed one.
        String write_error_messge = null;

        // The target folder's URI is wrapped again as a tree document, and createFile below
        // creates the new document under it.
        DocumentFile dir = DocumentFile.fromTreeUri(context, dir_コピー先のフォルダ.getUri());

        InputStream is = null;
        OutputStream os = null;

            // Any exception here, including one from using a null result of createFile, ends in
            // the catch blocks and does not reach the caller.
            try {

                is = context.getContentResolver().openInputStream(file_元のファイル.getUri());

                //コピー
                DocumentFile outfile_2_コピーした新しいファイル = dir.createFile(file_元のファイル.getType(), file_元のファイル.getName());

                os = context.getContentResolver().openOutputStream(outfile_2_コピーした新しいファイル.getUri());

                // The 1024-byte buffer means a 2500-byte file needs three reads of 1024, 1024 and
                // 452 bytes before read returns -1.
                byte[] buf = new byte[1024];

                int len = 0;

                // read returns -1 only at end of stream, and the count it returns sets how many
                // bytes are written, so the copy ends with the same byte count as the source.
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }

                // These closes flush and release the streams once the loop finishes, before the
                // finally block runs.
                is.close();

                os.flush();
                os.close();


            } catch (FileNotFoundException e) {

                // The open-stream failure and any other exception both keep only the message, so
                // the caller gets text rather than the exception.
                write_error_messge = e.getMessage();


            } catch (Exception e) {

                write_error_messge = e.getMessage();
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output be closed.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        // The result is ignored by the _Adnroid_11 copy loop, so an error message here is dropped
        // there.
        return write_error_messge;
    }



}
