/*
 * Moves photos and videos that were added to the device media store after a recorded image ID into
 * the configured save folder. The scan method queries the store newest first, filters by
 * extension, and picks one of four helpers from whether activity.外部かどうかの判定 reports the source path
 * and the destination folder as external. The three copy helpers write the file, update the media
 * database through PicassoMoveCommon and return success, after which the scan method deletes the
 * source. The internal-to-internal case renames the file instead of copying it.
 */
package jp.welrelin.camp.Picasso;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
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

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class Picasso_Move_DCIM_to_Directory {

    public void プリインストールカメラが保存した写真を移動(PicassoActivity activity) {

        String[] projection = {MediaStore.Images.Media._ID,
                               MediaStore.Images.Media.DISPLAY_NAME,
                               MediaStore.Images.Media.DATA};

        // Only rows newer than Hensu.最後に撮られた写真のID are returned; for example, with 120 stored, IDs
        // from 121 upward. The ID is concatenated straight into the SQL text.
        String selection = MediaStore.Images.Media._ID + " > " + Hensu.最後に撮られた写真のID;

        // The external Files URI covers every media kind, so videos come back too. Sorting by _ID
        // DESC puts the newest item first, which the break below relies on.
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = activity.getContentResolver().query(uri, projection, selection, null, MediaStore.Images.Media._ID + " DESC");

        Log.d("写真の保存先",  "Picasso_Move_DCIM_to_Directory " + Hensu.写真の保存先);



        // The destination folder is created before the loop, so the rename and copy helpers find
        // it already present.
        File dir_写真の保存先 = new File(Hensu.写真の保存先);
        if (!dir_写真の保存先.exists()) {
            dir_写真の保存先.mkdirs();
        }

        while(cursor!= null && cursor.moveToNext()) {

            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            String 拡張子 = PicassoMoveCommon.ファイル名から拡張子を取得(path);


            // Only files whose extension, as returned by ファイル名から拡張子を取得, equals one of these four
            // strings are moved; anything else is skipped.
            if(拡張子.equals("jpg") || 拡張子.equals("jpeg") || 拡張子.equals("mp4") || 拡張子.equals("3gp"))
            {
                File  File = new File(path);
                String 写真が保存されているフォルダ = File.getParentFile().getAbsolutePath();

                // Sorted newest first: a file already in the destination ends the scan
                if(Hensu.写真の保存先.equals(写真が保存されているフォルダ))
                {
                    break;
                }
                else {



                    // The four if blocks below cover each combination of these two flags, so
                    // exactly one helper runs per file.
                    boolean 保存元 = activity.外部かどうかの判定(path);
                    boolean 保存元保 = activity.外部かどうかの判定(Hensu.写真の保存先);


                    if(保存元 ==true && 保存元保 == true)
                    {
                        // The source is deleted through its DocumentFile only after the copy
                        // reports success, so a failed copy leaves the original in place.
                        boolean flag = 外部を外部(activity, File, dir_写真の保存先);
                        if(flag){
                            DocumentFile Del =  PicassoMoveCommon.get_documentFile(activity, File.getAbsolutePath());
                            Del.delete();
                        }
                    }
                    if(保存元 ==true && 保存元保 == false)
                    {
                        Boolean flag = 外部を内部(activity, File, dir_写真の保存先);
                        if(flag) {
                            DocumentFile Del = PicassoMoveCommon.get_documentFile(activity, File.getAbsolutePath());
                            Del.delete();
                        }
                    }
                    if(保存元 ==false && 保存元保 == true)
                    {
                        Boolean flag = 内部を外部(activity, File, dir_写真の保存先);
                        if(flag) {
                            // In this direction the source is deleted directly through
                            // java.io.File.
                            File.delete();
                        }
                    }
                    if(保存元 ==false && 保存元保 == false)
                    {
                        // No deletion step follows, because a rename leaves nothing at the old
                        // path.
                        内部を内部(activity, File, dir_写真の保存先);
                    }
                }
            }
        }
        // The cursor is closed after the scan, whether the loop ran out of rows or ended at the
        // break.
        if (cursor != null) cursor.close();
    }





    /**
     * Copies to a plain File in dir with a FileChannel transfer, then updates the media database
     * from the old path to the new one. It returns false without writing when a file of the same
     * name already exists in dir. On an IOException the half-written target is deleted.
     */
    public Boolean 外部を内部(
            PicassoActivity activity,
            File File,
            File dir) {

        boolean flag = false;

        File DestFile = new File(dir.getPath() + "/" + File.getName());
        if (DestFile.exists()) {
            return false;
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            DestFile.createNewFile();
            source = new FileInputStream(File).getChannel();
            destination = new FileOutputStream(DestFile).getChannel();
            source.transferTo(0, source.size(), destination);

            String 移動元のパス = File.getAbsolutePath();
            String 移動先のパス = DestFile.getAbsolutePath();

            PicassoMoveCommon.データベース更新(activity ,移動元のパス, 移動先のパス);

            flag = true;
        } catch (IOException e) {
            DestFile.delete();
        } finally {
            try {
                if (source != null)      source.close();
                if (destination != null) destination.close();
                // The copy keeps the source's modification time. This step also runs on failure
                // paths, where the target may already be deleted.
                DestFile.setLastModified(File.lastModified());
            } catch (IOException e) {
                // A failure while closing turns an earlier success into false, so the caller keeps
                // the source.
                flag = false;
            }
        }
        return flag;
    }



    /**
     * Writes through a DocumentFile that is created in dir with the MIME type from
     * PicassoMoveCommon.getMIME, then filled through a writable descriptor obtained from the
     * content resolver. DestFile is the matching plain path, used for the existence check, the
     * database update and the timestamp.
     */
    public Boolean 内部を外部(
            PicassoActivity activity,
            File File,
            File dir) {

        boolean flag = false;


        File DestFile = new File(dir.getPath() + "/" + File.getName());
        if (DestFile.exists()) {
            return false;
        }

        FileChannel source = null;
        FileChannel destination = null;

        ParcelFileDescriptor pfd = null;

        try {

            DocumentFile dir_docfile =  PicassoMoveCommon.get_documentFile(activity, dir.getAbsolutePath());
            String MIME = PicassoMoveCommon.getMIME(File.getAbsolutePath());
            // createFile returns null when the document cannot be made, which ends the method with
            // false before any stream is opened.
            DocumentFile destFile = dir_docfile.createFile(MIME, File.getName());
            if (destFile == null) {
                return false;
            }
            source = new FileInputStream(File).getChannel();

            pfd = activity.getContentResolver().openFileDescriptor(destFile.getUri(), "w");
            FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
            destination = fos.getChannel();
            source.transferTo(0, source.size(), destination);
            source.close();
            fos.close();
            pfd.close();


            String 移動元のパス = File.getAbsolutePath();
            String 移動先のパス = DestFile.getAbsolutePath();

            PicassoMoveCommon.データベース更新(activity ,移動元のパス, 移動先のパス);

            flag = true;

        } catch (IOException e) {

        } finally {
            try {
                if (source != null)      source.close();
                if (destination != null) destination.close();
                if (pfd != null)         pfd.close();
                DestFile.setLastModified(File.lastModified());
            } catch (IOException e) {
                flag = false;
            }
        }
        return flag;
    }


    /**
     * Moves the file by renaming it within the file system. An existing target leaves the source
     * untouched, and the result of the rename is not reported to the caller.
     */
    public void 内部を内部(
            PicassoActivity activity,
            File File,
            File dir) {

        File DestFile = new File(dir.getPath() + "/" + File.getName());

        if(DestFile.exists() == false) {
            File.renameTo(DestFile);
        }
    }



    /**
     * Streams the source into a new DocumentFile in dir through a 10 KiB (10240-byte) buffer,
     * copying until read returns -1. The result is true only when the whole copy and close
     * succeeded. The database registration runs only in that case, and if it fails the error is
     * printed without changing the return value.
     */
    public static boolean 外部を外部(PicassoActivity activity,
                                    File src,
                                    File dir) {

        boolean flag = false;
        Log.d("Copy_File_Chanenl", "" +src.getName());

        DocumentFile dir_docfile =  PicassoMoveCommon.get_documentFile(activity, dir.getAbsolutePath());
        String MIME = PicassoMoveCommon.getMIME(src.getAbsolutePath());
        DocumentFile destFile = dir_docfile.createFile(MIME, src.getName());
        if(destFile == null) {
            return false;
        }


        OutputStream out = null;
        InputStream in = null;
        try {

            out     = activity.getContentResolver().openOutputStream(destFile.getUri());
            in       = new FileInputStream (src.getAbsolutePath());
            byte buffer[]  = new byte[10*1024];
            int   len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            in.close();
            out.flush();
            out.close();
            flag = true;
        } catch (FileNotFoundException e) {
            Log.d("エラー", e.getMessage() );
        } catch (Exception e) {
            Log.d("エラー",  e.getMessage());
        } finally {
            try {
                if (in != null)  in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }

        if(flag){
            try {
                PicassoMoveCommon.データベースに登録(activity, src.getAbsolutePath(), dir.getAbsolutePath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }



}
