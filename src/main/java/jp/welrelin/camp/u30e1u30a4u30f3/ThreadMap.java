/*
 * Loads one map tile image on its own thread. The constructor copies the tile's x, y and z from a
 * Map and starts the thread. run picks a loader from Hensu.表示中の地図 and Hensu.flag_地図をファイルから読込む.
 * Each loader stores the decoded bitmap in 地図画像, or null on failure, and then asks mainView to
 * redraw.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class ThreadMap extends Thread {
    MainView mainView;
    public Bitmap 地図画像 = null;

    /**
     * Tile column, row and zoom. They stay at -1 when the no-argument constructor is used, and
     * that constructor starts no thread.
     */
    public int x = -1, y = -1, z = -1;
    int textureID = 0;

    public boolean 登録 = false;

    public ThreadMap(MainView view, Map map) {
        mainView = view;
        x = map.x;
        y = map.y;
        z = map.z;
        // start() comes last so that run already sees x, y and z set.
        start();
    }

    public ThreadMap() {
    }

    @Override
    public void run() {
        // 標準地図の場合
        if (Hensu.表示中の地図 == 101) {
            // The file-first path applies only to map 101; every other map id goes straight to the
            // web.
            if (Hensu.flag_地図をファイルから読込む) { //地図をファイルから読み込む
                READ_FROM_FILE_OR_URL_標準地図();
            } //地図をダウンロードする
            else READ_FROM_URL_標準地図();
        } else READ_FROM_URL();
    }

    /**
     * マップタイルをwebからダウンロードする。
     */
    public void READ_FROM_URL() {
        InputStream inputStream = null;
        try {
            switch (Hensu.表示中の地図) {
                case 101: //標準地図
                    inputStream = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/" + z + "/" + x + "/" + y + ".png").openStream();
                    break;
                case 102: //背景なし　白地図
                    inputStream = new URL("https://cyberjapandata.gsi.go.jp/xyz/blank/" + z + "/" + x + "/" + y + ".png").openStream();
                    break;
                case 201: //Google Map
                    inputStream = new URL("https://mt0.google.com/vt/lyrs=m@134&gl=jp&hl=ja&x=" + x + "&y=" + y + "&z=" + z).openStream();
                    break;
                case 202: //Google Map 航空写真
                    inputStream = new URL("https://mt1.google.com/vt/lyrs=y&gl=jp&hl=ja&x=" + x + "&y=" + y + "&z=" + z).openStream();
                    break;
                case 301: //Yahoo地図
                    // Converts the row for this source. For example, z=3 and y=1 gives 2^2-1-1 =
                    // 2, and the request is sent with zoom 4.
                    int z2 = (int) (Math.pow(2, z - 1) - y - 1);
                    inputStream = new URL("https://m.map.srv.yimg.jp/m?&r=1&style=base:bold&x=" + x + "&y=" + z2 + "&z=" + (z + 1)).openStream();
                    break;
                default: //それ以外は標準地図
                    inputStream = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/" + z + "/" + x + "/" + y + ".png").openStream();
                    break;
            }
            // decodeStream returns null for data it cannot decode, so 地図画像 can be null even
            // without an exception.
            地図画像 = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // A redraw is requested only on this success path; after an exception no render
            // request is made.
            mainView.requestRender();
            return;
        } catch (Exception e) {
            地図画像 = null;
            Log.d("地図のダウウンロード", "失敗");
        } finally {
            // Closes the stream if the try block ended after the stream was opened but before its
            // own close call ran.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * 標準地図をファイルから読み込む
     * 無ければwebからダウンロードする
     */
    public void READ_FROM_FILE_OR_URL_標準地図() {
//保存する場所、ファイル名
        String file_name = Hensu.地図の保存先 + "/" + z + "/" + x + "/" + z + "-" + x + "-" + y + ".png";
        if (new File(file_name).exists()) {
            try {
                地図画像 = BitmapFactory.decodeFile(file_name); //ファイルから読み込む
            } catch (Exception e) {
                地図画像 = null;
            }
        } //ファイルが無い場合、webからダウンロードする
        else {
            InputStream inputStream = null;
            try {
                inputStream = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/" + z + "/" + x + "/" + y + ".png").openStream();
                地図画像 = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                地図画像 = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs after a file read, a download, or a failure alike, so the view is always told to
        // redraw.
        mainView.requestRender();//表示更新要求を出す
    }

    /**
     * 標準地図をwebからダウンロードする
     */
    public void READ_FROM_URL_標準地図() {
        InputStream inputStream = null;
        try {
            inputStream = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/" + z + "/" + x + "/" + y + ".png").openStream();
            地図画像 = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            地図画像 = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike READ_FROM_URL, this method requests a redraw even when the download failed and
        // 地図画像 is null.
        mainView.requestRender();//表示更新要求を出す
    }
}
