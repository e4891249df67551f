/*
 * Fetches the elevation for one latitude and longitude from the GSI elevation service on a
 * background thread, then shows the result in an EkiWebDialog on the thread that built the object.
 * The constructor stores the coordinates and starts the thread itself, so callers only construct
 * it. run reads the whole response and turns it into a label, then sends an empty message. The
 * handler writes that label into both dialog.標高 and TextView標高. The label field 文字列標高 is shared by
 * the two threads and stays オフライン unless run replaces it.
 */
package jp.welrelin.camp.Web;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * スレッドを起動して、キャンプ場の標高を国土地理院から取得し、EkiWebDialogに表示する
 */
public class EkiWebThreadGetElevation extends Thread {

    EkiWebDialog dialog = null;

    double 緯度 = Double.NaN;
    double 経度 = Double.NaN;
    String 文字列標高 = "オフライン";

    // コンストラクタ（UIスレッドで作ること：handlerがそのLooperにつながる）
    public EkiWebThreadGetElevation(EkiWebDialog dialog, double 緯度, double 経度) {
        this.dialog = dialog;
        this.緯度 = 緯度;
        this.経度 = 経度;

        // Field initializers run before this body, so the handler already exists when run can
        // reach sendEmptyMessage.
        this.start();
    }

    // 標高を国土地理院から取得してHandlerにメッセージを送る
    public void run() {
        BufferedReader in = null;
        String row;
        String data = "";

        try {
            String getURL = "https://cyberjapandata2.gsi.go.jp/general/dem/scripts/getelevation.php?lon=" + 経度 + "&lat=" + 緯度 + "&outtype=JSON";
            in = new BufferedReader(new InputStreamReader(new URL(getURL).openStream(), "UTF-8"));
            while ((row = in.readLine()) != null) {
                data += row;
            }

            // Any response containing five hyphens in a row is reported as 標高データなし without JSON
            // parsing.
            if (data.matches(".*-----.*")) {
                文字列標高 = "標高データなし";
            } else {
                JsonNode jn = new ObjectMapper().readTree(data);
                if (jn != null) {
                    // path() never returns null, so a reply without an elevation key gives 0.0 and
                    // the label "0.0m"; a reply of 12.5 gives "12.5m".
                    文字列標高 = Double.toString(jn.path("elevation").asDouble()) + "m";
                } else {
                    文字列標高 = "オフライン";
                }
            }
        } catch (IOException e) {
            文字列標高 = "オフライン";
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("EkiWebThreadGetElevation", "文字列標高=" + 文字列標高);

        handler.sendEmptyMessage(0);
    }

    // ハンドラ（UIスレッドで標高を表示する）
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.標高 = 文字列標高;
            dialog.TextView標高.setText("標高 " + 文字列標高);
        }
    };
}
