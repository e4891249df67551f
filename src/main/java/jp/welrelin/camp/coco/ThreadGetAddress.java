/*
 * Reverse-geocodes one latitude/longitude pair on a background thread as soon as the second
 * constructor has stored it. It publishes the result to the shared Hensu.ここの位置 record and the
 * activity's address TextView. run() calls 住所の取得, which asks Geocoder for a single Address,
 * formats it through 住所文字列に変換 into the postal-code, prefecture and address fields, and posts 0 or
 * 1 to a Handler. The handler then copies those fields out and shows the text. Separately, set位置
 * keeps a screen rectangle anchored at a point.
 */
package jp.welrelin.camp.coco;

import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class ThreadGetAddress extends Thread {

    MainActivity mainActivity = null;
    public Bitmap 画像 = null;
    public int TextureID = 0;
    public double 緯度 = Double.NaN;
    public double 経度 = Double.NaN;
    String 元データ = "";
    String 国名と郵便番号と住所 = "";
    String 郵便番号と住所 = "";
    String 国名 = "";
    String 都道府県 = "";
    String 住所 = "";
    String 郵便番号 = "";
    String 電話番号 ="";
    /**
     * Anchor point set by set位置; both stay at -1 until it is called.
     */
    public float px = -1.0f;
    public float py = -1.0f;
    public float top_x = 0.0f;
    public float top_y = 0.0f;
    public float bottom_x = 0.0f;
    public float bottom_y = 0.0f;
    /**
     * Width and height of the box that set位置 builds around the anchor.
     */
    public float 表示サイズ横 = 64;
    public float 表示サイズ縦 = 32;
    public boolean 表示 = false;
    public boolean 読込中 = false;



    /**
     * Creates an idle instance with placeholder strings; mainActivity stays null and no lookup is
     * started.
     */
    public ThreadGetAddress () {
        緯度 = Double.NaN;
        経度 = Double.NaN;
        表示 = false;
        読込中 = false;
        郵便番号 = "データなし";
        住所 = "データなし";
        画像 = null;
    }

    /**
     * Starts the thread on its last line, so every field the worker reads must already be assigned
     * before start().
     */
    public ThreadGetAddress (MainActivity _mainActivity, double _緯度, double _経度) {
        mainActivity = _mainActivity;
        緯度 = _緯度;
        経度 = _経度;
        表示 = false;
        読込中 = false;
        郵便番号 = "郵便番号なし";
        都道府県 = "";
        住所 = "";
        画像 = null;
        start();
    }

    public void run () {
        住所の取得();
    }

    /**
     * Result code passed as Message.what: it becomes 1 after a formatted address, and otherwise
     * stays at 0, which the handler treats as failure.
     */
    int 位置情報取得成功 = 0;

    /**
     * Created in a field initializer, so it binds to the Looper of the constructing thread and
     * handleMessage runs there rather than on the worker; construction therefore needs a thread
     * with a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 表示 and 読込中 are set even when the lookup failed. They are set here on the UI
            // thread, after the caller has marked this thread as loading.
            表示 = true;
            読込中 = false;

            if (msg.what == 0) {
                // Failure: fixed text is written into the shared record so the previous address is
                // replaced.
                Hensu.ここの位置.郵便番号 = "";
                Hensu.ここの位置.都道府県 = "取得できませんでした。";
                Hensu.ここの位置.住所 = "取得できませんでした。";
                String 表示文字 = Hensu.ここの位置.郵便番号;
                String 表示文字２ = Hensu.ここの位置.住所;
                mainActivity.TextView住所と郵便番号.setText(Html.fromHtml("<font color=red>" + 表示文字 + "</font> " + 表示文字２));
            }
            else if (msg.what == 1) {
                // Success: copies the fields that 住所文字列に変換 filled on the worker, which were
                // written before sendEmptyMessage.
                Hensu.ここの位置.郵便番号 = 郵便番号;
                Hensu.ここの位置.都道府県 = 都道府県;
                Hensu.ここの位置.住所 = 住所;
                String 表示文字 = Hensu.ここの位置.郵便番号;
                String 表示文字２ = Hensu.ここの位置.住所;
                mainActivity.TextView住所と郵便番号.setText(Html.fromHtml("<font color=red>" + 表示文字 + "</font> " + 表示文字２));
            }
            mainActivity.TextView住所と郵便番号.setVisibility(View.VISIBLE);
        }
    };




    public void 住所の取得() {


         Geocoder geocoder = new Geocoder(mainActivity);
        try {
            // Asks for at most one result; a null or empty list leaves the code at 0.
            List<Address> addresses = geocoder.getFromLocation(緯度, 経度, 1);
            if (addresses != null && addresses.size() > 0) {
                郵便番号と住所 = 住所文字列に変換(addresses.get(0));
                Log.d("addresses",住所);
                位置情報取得成功 = 1;
            }
        } catch (MalformedURLException e) {
            // All three exception types are IOExceptions and end the same way: code 0, with the
            // message still sent below.
            e.printStackTrace();
            位置情報取得成功 = 0;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            位置情報取得成功 = 0;
        } catch (IOException e) {
            e.printStackTrace();
            位置情報取得成功 = 0;
        }

        // Sent on every path, so each lookup produces exactly one callback.
        handler.sendEmptyMessage(位置情報取得成功);
    }

    /**
     * Builds a 64x32 box centred horizontally on the point and sitting above it; e.g. (100, 200)
     * gives top (68, 168) and bottom (132, 200).
     */
    public void set位置 (float _px, float _py) {
        px = _px;
        py = _py;
        top_x = px - 表示サイズ横 / 2;
        top_y = py - 表示サイズ縦;
        bottom_x = px + 表示サイズ横 / 2;
        bottom_y = py;
    }






    /**
     * Fills 国名, 郵便番号, 都道府県 and 住所 from one Address and returns postal code plus address; each
     * getter result is replaced by "" when null so the concatenations below never insert "null".
     */
    private String 住所文字列に変換(Address addr)
    {
        String 取得郵便番号 = addr.getPostalCode(); //郵便番号
        if (取得郵便番号 == null) {
            取得郵便番号 = "";
        }
        String 国 = addr.getCountryName(); //国名
        if (国 == null) {
            国 = "";
        }
        String 行政区画 = addr.getAdminArea(); //行政区画
        if (行政区画 == null) {
            行政区画 = "";
        }
        都道府県 = 行政区画;
        String 県市連番 = addr.getSubAdminArea();
        if (県市連番 == null) {
            県市連番 = "";
        }
        String 市町村 = addr.getLocality(); //市町村名
        if (市町村 == null) {
            市町村 = "";
        }
        String 建物名 = addr.getPremises(); //建物名
        if (建物名 == null) {
            建物名 = "";
        }

        // The feature name is dropped when it is a placeholder road or repeats the postal code or
        // building name, so it is not duplicated in the composed address.
        String 名称 = addr.getFeatureName(); //名称
        if (名称 == null) {
            名称 = "";
        } else if (名称.equals("Unnamed Road")) {
            名称 = "";
        } else if (名称.equals(取得郵便番号)) {
            名称 = "";
        } else if (名称.equals(建物名)) {
            名称 = "";
        }

        電話番号 = addr.getPhone();
        if (電話番号 == null) {
            電話番号 = "";
        }
        元データ = addr.getAddressLine(0);
        if (元データ == null) {
            元データ = "";
        }
        // The full-width comma split keeps empty pieces (limit -1); the space split drops trailing
        // empties and is only used to test the first token.
        String[] 住所のカンマ区切り情報 = 元データ.split("、", -1);
        String[] 住所のスペース区切り情報 = 元データ.split(" ", 0);


        // Layout like "日本、〒100-0001 東京都千代田区": the part after the comma splits on spaces into
        // postal code and address. With more than two pieces, everything after the postal code is
        // joined without spaces; e.g. "〒100-0001 東京都 千代田区" gives 住所 "東京都千代田区".
        if (住所のカンマ区切り情報.length > 1) {
            住所 = "";
            国名と郵便番号と住所 = 元データ;
            国名 = 住所のカンマ区切り情報[0] + "、";
            郵便番号と住所 = 住所のカンマ区切り情報[1];
            String[] 住所のスペース区切り情報2 = 郵便番号と住所.split(" ", -1);
            if (住所のスペース区切り情報2.length > 2) {
                郵便番号 = 住所のスペース区切り情報2[0];
                for (int i = 1; i < 住所のスペース区切り情報2.length; i++) {
                    住所 = 住所 + 住所のスペース区切り情報2[i];
                }
            } else if (住所のスペース区切り情報2.length > 1) {
                郵便番号 = 住所のスペース区切り情報2[0];
                住所 = 住所のスペース区切り情報2[1];
            } else {
                住所 = 行政区画 + 県市連番 + 市町村 + 名称;
            }
        }
        else if (住所のスペース区切り情報[0].equals("Unnamed")) {
            住所 = "";
            // 空白区切りの要素を逆順に並べ替える
            String[] 住所のスペース区切り情報２ = 元データ.replace("Unnamed Road,", "").split(" ", -1);
            String[] 住所のスペース区切り情報３ = new String[住所のスペース区切り情報２.length];
            // E.g. " Tokyo 1500001 Japan" splits to ["", "Tokyo", "1500001", "Japan"] and reverses
            // to ["Japan", "1500001", "Tokyo", ""].
            for (int i = 住所のスペース区切り情報２.length - 1, j = 0; i >= 0; i--, j++) {
                住所のスペース区切り情報３[j] = 住所のスペース区切り情報２[i];
            }
            if (住所のスペース区切り情報３.length > 2) {
                国名 = 住所のスペース区切り情報３[0];
                // Hyphens are removed before the numeric test so a hyphenated postal code can
                // qualify; a failing token is kept as part of the address and 郵便番号 becomes "〒なし".
                if (Common.isNumber(住所のスペース区切り情報３[1].replace("-", ""))) {
                    郵便番号 = "〒" + 住所のスペース区切り情報３[1];
                } else {
                    郵便番号 = "〒なし";
                    住所 = 住所 + 住所のスペース区切り情報３[1];
                }
                for (int i = 2; i < 住所のスペース区切り情報３.length; i++) {
                    住所 = 住所 + 住所のスペース区切り情報３[i];
                }
            } else if (住所のスペース区切り情報３.length > 1) {
                国名 = 住所のスペース区切り情報３[0] + "、";
                郵便番号 = "〒" + 住所のスペース区切り情報３[1];
            } else if (住所のスペース区切り情報３.length > 0) {
                国名 = 住所のスペース区切り情報３[0];
            }
            郵便番号と住所 = 郵便番号 + " " + 住所;
            国名と郵便番号と住所 = 国名 + 郵便番号と住所;
        } else {
            // No recognised layout, so the address is rebuilt from the individual Address fields
            // instead of the address line.
            住所 = "";
            国名 = 国 + "、";
            郵便番号 = "〒" + 取得郵便番号;
            郵便番号と住所 = "〒" + 取得郵便番号 + " " + 行政区画 + 県市連番 + 市町村 + 名称;
            国名と郵便番号と住所 = 国名 + 郵便番号と住所;
            住所 = 行政区画 + 県市連番 + 市町村 + 名称;
        }
        return 郵便番号と住所;

    }


}
