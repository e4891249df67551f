/*
 * Measures network speed by timing one download and decode of a fixed map tile image. It returns
 * the elapsed milliseconds, or 1000 when anything throws.
 */
package jp.welrelin.camp.tool;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SpeedCheck {
    /**
     * Holds the latest result and starts at 1000, so each jikko call overwrites it.
     */
    long 所要時間 = 1000;
    long start_time = 0, finish_time = 0;


    //========================================================
    //ＵＲＬからイメージを取得し、所要時間を返す
    //========================================================
    public long jikko() {

        try {

            start_time = System.currentTimeMillis();
            URL imageUrl = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/18/232092/103511.png");
            // 接続のタイムアウトを設定する
            final URLConnection conn = imageUrl.openConnection();
            // A connection taking longer than 200 ms throws into the catch below, so jikko returns
            // 1000.
            conn.setConnectTimeout(200);
            InputStream is = conn.getInputStream();

            try {
                BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }

            finish_time = System.currentTimeMillis();

            所要時間 = finish_time - start_time;

        } catch (Exception e) {
            所要時間 = 1000;
        }
        return 所要時間;
    }
}
