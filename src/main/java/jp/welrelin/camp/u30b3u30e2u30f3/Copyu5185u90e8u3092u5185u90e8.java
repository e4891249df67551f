package jp.welrelin.camp.u30b3u30e2u30f3;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

/**
 * Copies a file or directory tree into a destination directory on its own thread, which the
 * constructor starts. run walks the tree with Copy_Folder_再帰, recreating each directory under the
 * destination. Each file goes through Copy_File_Stream, which registers the copy in MediaStore via
 * CopyCommon. Message 1 is then posted to the handler. Files already present at the destination
 * are left as they are.
 */
public class Copyu5185u90e8u3092u5185u90e8 extends Thread {

    private static final int BUF_SIZE = 4096;

    MainActivity mainActivity = null;
    File コピー元 = null, コピー先 = null;
    /**
     * Static, so totals from every instance add together; nothing in this class resets them.
     */
    static double ファイルサイズ;
    static int ファイル数, 処理数;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * constructor needs a thread with a Looper; handleMessage then runs there, not on the copy
     * thread, which lets it call mainActivity.alert.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // Code 0 shows an alert, while codes 1 and 10 do nothing; this class sends only code
            // 1.
            if (msg.what == 0) {
                // コピー中断
                mainActivity.alert("同じ名前のファイルがあります。コピーを中止します。");
            } else if (msg.what == 1) {
                // コピー完了
            } else if (msg.what == 10) {
                // 処理数の通知
            }
        }
    };

    public Copyu5185u90e8u3092u5185u90e8(MainActivity activity, File コピー元, File コピー先) {
        mainActivity = activity;
        this.コピー元 = コピー元;
        this.コピー先 = コピー先;
        // start comes last, after the fields are set, so run sees them; constructing an instance
        // begins the copy, and calling start again would throw IllegalThreadStateException.
        start();
    }

    public void run() {
        コピー();
    }

    public void コピー() {

        Copy_Folder_再帰(mainActivity, コピー元, コピー先);

        // Sent once the whole tree has been walked, whatever each file's result.
        handler.sendEmptyMessage(1);
    }


    /**
     * Returns false only when the source is missing; failed file copies still yield true.
     */
    private Boolean Copy_Folder_再帰(MainActivity mainActivity, File コピー元, File コピー先) {

        if (!コピー元.exists()) return false;

        if (コピー元.isDirectory()) {
            // Each directory level appends its own name, e.g. copying /a/pics containing x.jpg to
            // /b creates /b/pics, then /b/pics/x.jpg.
            コピー先 = new File(コピー先.getPath() + "/" + コピー元.getName());
            if (!コピー先.exists()) {
                コピー先.mkdir();
            }

            File[] files = コピー元.listFiles();
            for (File f : files) {
                Copy_Folder_再帰(mainActivity, f, コピー先);
            }
        }


        if (コピー元.isFile()) {
            Copy_File_Stream(mainActivity, コピー元, コピー先);
            // Counts every file handed to Copy_File_Stream, including ones skipped because they
            // exist and ones that failed.
            処理数++;
        }
        return true;
    }


    //=============================================================
    //　ファイルチャンネルを用いてファイルコピー　　ファイルサイズ制限あり
    //=============================================================
    public Boolean Copy_File_Channel(MainActivity mainActivity, File コピー元, File コピー先) {

        boolean result = false;

        FileChannel fcIn = null;
        FileChannel fcOut = null;

        File file = new File(コピー先.getPath() + "/" + コピー元.getName());
        Log.d("Copy_Folder_再帰", "" + file.getName());

        if (file.exists()) return true;


        try {
            file.createNewFile();
            FileInputStream inputStream = new FileInputStream(コピー元);
            fcIn = inputStream.getChannel();

            FileOutputStream outputStream = new FileOutputStream(file);
            fcOut = outputStream.getChannel();

            //ファイルコピー
            fcIn.transferTo(0, fcIn.size(), fcOut);

            //データベースへ新しいファイル名を登録

            try {
                CopyCommon.データベースに登録(mainActivity, コピー元.getAbsolutePath(), file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();

            }

            result = true;
        } catch (IOException e) {
            result = false;

        } finally {
            try {
                if (fcIn != null) fcIn.close();
                if (fcOut != null) fcOut.close();
                // Runs in finally once both channels close, so the timestamp is set on success and
                // after a caught copy error alike.
                file.setLastModified(コピー元.lastModified());
            } catch (IOException e) {
                result = false;
            }
        }
        return result;
    }

    //************************************************************
    //	コピー先に指定のファイル名が存在しない事が前提
    //************************************************************
    public boolean Copy_File_Stream(MainActivity mainActivity, File コピー元, File コピー先) {

        File コピー元ファイル = コピー元;
        File コピー先ファイル = new File(コピー先.getAbsolutePath() + "/" + コピー元ファイル.getName());

        if (コピー先ファイル.exists()) return true;


        boolean result = false;

        InputStream is = null;
        OutputStream os = null;

        Log.d("Copy_Folder_再帰", "" + コピー先ファイル.getAbsolutePath());


        try {

            // コピー先ファイルを作成し、ストリームを開く
            コピー先ファイル.createNewFile();

            is = new FileInputStream(コピー元ファイル);
            os = new FileOutputStream(コピー先ファイル);

            // ファイルコピー
            byte[] b = new byte[100*1024];
            int len;
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }

            // ストリームを閉じる
            is.close();

            os.flush();
            os.close();

            is = null;
            // Clearing both references after closing keeps the finally block from closing them a
            // second time.
            os = null;

            result = true;

        } catch (FileNotFoundException fe) {
            // Errors are only logged and result stays false, so the folder walk goes on to the
            // next file.
            Log.d("エラー", fe.getMessage());
        } catch (Exception e) {
            Log.d("エラー", e.getMessage());
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                Log.d("エラー", e.getMessage());
            }
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                Log.d("エラー", e.getMessage());
            }
        }
        if (result) {
            // Registered only after a full copy and outside the try, so an exception from
            // registration is not caught here and reaches the caller.
            CopyCommon.データベースに登録(mainActivity, コピー元ファイル.getAbsolutePath(), コピー先ファイル.getAbsolutePath());
        }

        return result;
    }

    /**
     * Adds one to ファイル数 and the length to ファイルサイズ for each regular file in the tree, logging
     * running totals for every entry, directories included.
     */
    private void ファイルサイズの取得(File file) {
        if (!file.exists()) return;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                ファイルサイズの取得(f);
            }
        }


        if (file.isFile()) {
            ファイル数 = ++ファイル数;
            ファイルサイズ = ファイルサイズ + file.length();
        }
        Log.d("ファイルサイズの取得", ファイルサイズ + "  " + ファイル数 + "  " + file.getName() + " size=" + file.length());

    }

    /**
     * Repoints existing rows whose DATA equals the source path at the destination instead of
     * adding a row; the copy methods here call CopyCommon's inserting version instead.
     */
    public void データベースに登録(MainActivity mainActivity, String コピー元, String コピー先) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, コピー先);

        mainActivity.getContentResolver().update(
                MediaStore.Files.getContentUri("external"),
                values,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{コピー元});
    }



    /**
     * Same steps as Copy_File_Channel, but the transfer loops, so files too large for one
     * transferTo call are copied whole.
     */
    public boolean Copy_File_Chanenl_2GB以上可能(MainActivity mainActivity, File コピー元, File コピー先) {

        FileChannel fcIn = null;
        FileChannel fcOut = null;

        File file = new File(コピー先.getPath() + "/" + コピー元.getName());
        Log.d("Copy_Folder_再帰", "" + file.getName());

        if (file.exists()) return true;


        try {

            file.createNewFile();
            FileInputStream fis = new FileInputStream(コピー元);
            fcIn = fis.getChannel();

            FileOutputStream fos = new FileOutputStream(file);
            fcOut = fos.getChannel();

            long filesize = fcIn.size();
            long offset = 0;

            while (offset < filesize) {
                // transferTo may move fewer bytes than asked, so offset advances by each returned
                // count until it reaches the size; passing the full size is fine because
                // transferTo stops at end of file.
                offset += fcIn.transferTo(offset, filesize, fcOut);
            }
            // Closed before registering; closing again in finally has no effect on an already
            // closed channel.
            fcIn.close();
            fcOut.close();


            //データベースへ新しいファイル名を登録

            try {
                CopyCommon.データベースに登録(mainActivity, コピー元.getAbsolutePath(), file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();

            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;

        } finally {
            try {
                if (fcIn != null) fcIn.close();
                if (fcOut != null) fcOut.close();
                file.setLastModified(コピー元.lastModified());
            } catch (IOException e) {
                return false;
            }
        }
        return true;

    }
}
