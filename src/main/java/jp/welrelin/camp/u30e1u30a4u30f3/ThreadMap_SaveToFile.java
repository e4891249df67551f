package jp.welrelin.camp.u30e1u30a4u30f3;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Writes a tile's bitmap to fileName on its own thread, started as soon as it is constructed.
 */
public class ThreadMap_SaveToFile extends Thread {
    String fileName = "";
    ThreadMap map;

    public ThreadMap_SaveToFile(ThreadMap threadMap, String fileName) {
        this.fileName = fileName;
        map = threadMap;
        start();
    }

    public void run() {
        try {
//同じファイル名が存在しなければ保存処理を行う
            File file = new File(fileName);
            // An existing file is never overwritten, and nothing is written without a bitmap.
            if (!file.exists() && map.地図画像 != null) {
                Log.d("地図の表示", "ThreadMap_SaveToFile　save");
//ファイルのOutputStreamを作成
                FileOutputStream outputStream = new FileOutputStream(new File(fileName));
//bitmapをファイルに書き込む
                map.地図画像.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                // The ThreadMap no longer holds its image after a save.
                map.地図画像 = null;
//OutputStreamを閉じる
                outputStream.close();
            } else {
                Log.d("地図の表示", "ThreadMap_SaveToFile　null");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
