/*
 * Fetches the elevation for one longitude/latitude pair on a background thread and renders the
 * result as a text balloon bitmap for the map view. The four-argument constructor stores the
 * coordinates and starts the thread itself. run either queries the elevation service or, when
 * offline, skips straight to drawing. The worker thread draws 標高画像 and sets the crop and display
 * sizes, then posts message 1. The handler flips 表示 and 読込中 and asks the view to redraw. set位置
 * places the balloon on screen using the current display size.
 */
package jp.welrelin.camp.coco;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

/**
 * スレッドを起動して、指定座標の標高を返す
 */
public class ThreadGetElevation extends Thread {

    MainActivity mainActivity=null;

    public Bitmap 標高画像=null;
    public int TextureID =0;
    /**
     * NaN until set, so a no-argument instance carries no position.
     */
    public double 緯度=Double.NaN;
    public double 経度=Double.NaN;
    public String 文字列標高="標高データなし";
    public float px =-1;
    public float py =-1;

    public  float top_x=0;
    public  float top_y=0;
    public  float bottom_x=0;
    public  float bottom_y=0;
    public  float 表示サイズ横 =64.0f;
    public  float 表示サイズ縦 =32.0f;
    /**
     * Part of the bitmap that holds drawn content, in pixels; the bitmap itself is rounded up to a
     * power of two, so these are usually smaller than its width.
     */
    public int 切取幅=0, 切取高=32;

    public boolean 表示=false;
    public boolean 読込中=false;
    public boolean OpenGLに登録=false;

    /**
     * Set only by the constructor; when false, run never touches the network.
     */
    private boolean flag_接続あり = true;


    // コンストラクタ
    public ThreadGetElevation() {
        緯度=Double.NaN;
        経度=Double.NaN;

        表示=false;
        読込中=false;
        文字列標高="";
    }

    // コンストラクタ
    public ThreadGetElevation(MainActivity mainActivity, double 経度, double 緯度, boolean flag_接続可能 ) {
        // The handler field initializer has already run on the constructing thread before this
        // body, so the handler exists and is bound to that thread's looper before start() launches
        // run.
        this. mainActivity =mainActivity;

        this.経度= 経度;
        this.緯度= 緯度;
        flag_接続あり = flag_接続可能;

        表示=false;
        読込中=false;
        // Placeholder text until run overwrites it.
        文字列標高="オフライン";

        this.start();
    }


    // 標高を取得してHandlerにメッセージを送る
    public void run() {

        // Both branches end by storing a bitmap in 標高画像 and sending message 1, so the balloon
        // becomes visible in every case.
        if(flag_接続あり) {
            標高を国土地理院から取得();
        } else {
            文字列標高="オフライン";
            // The offline text is drawn without the "標高 " prefix that the online path adds.
            画像作成_ここ住所("登録はタップ",文字列標高);

            handler.sendEmptyMessage(1);
        }
    }

    // 標高を国土地理院から取得
    public void 標高を国土地理院から取得() {
        BufferedReader in = null;
        String row = "";
        String data = "";
        String getURL;
        URL url;

        try {
            // 緯度・経度から標高を取得
            getURL= "https://cyberjapandata2.gsi.go.jp/general/dem/scripts/getelevation.php?lon=" + 経度 + "&lat=" + 緯度 + "&outtype=JSON";
            url = new URL(getURL);
            in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            data = "";
            while ((row = in.readLine()) != null) {
                data += row;
            }

            // A body containing five hyphens in a row is shown as no data instead of being parsed
            // as JSON.
            if (data.matches(".*-----.*")){
                文字列標高="標高データなし";
            }else{
                ObjectMapper om = new ObjectMapper();
                JsonNode jn = om.readTree(data);
                if (jn != null) {
                    // path() never returns null, so a response without an "elevation" field yields
                    // asDouble's default of 0.0. The value is also written to the shared Hensu
                    // position.
                    Hensu.ここの位置.標高_国土地理院 = jn.path("elevation").asDouble();
                    文字列標高= Double.toString(Hensu.ここの位置.標高_国土地理院) + "m";
                } else {
                    文字列標高= "オフライン";
                }
            }

            // Message 0 has an empty case in the handler; only the later message 1 changes state.
            handler.sendEmptyMessage(0);
            Log.d("onSingleTapConfirmed","文字列標高=" + 文字列標高);

        } catch (MalformedURLException e) {
            // On any of these failures message 0 is skipped, but execution still falls through to
            // the drawing and message 1 below.
            文字列標高="オフライン";
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            文字列標高="オフライン";
            e.printStackTrace();
        } catch (IOException e) {
            文字列標高="オフライン";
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

        // Runs after the finally block, so the balloon is drawn whether the request succeeded, had
        // no data or failed.
        画像作成_ここ住所("登録はタップ","標高 " + 文字列標高);

        handler.sendEmptyMessage(1);
    }

    // タッチした位置を下端中央とした表示範囲を設定する
    public void set位置(float x, float y) {
        px = x;
        py = y;
        // The touch point becomes the bottom centre of the box. For example x=100, y=200 with the
        // default 64×32 size gives top (68,168) and bottom (132,200). The size read here is
        // whatever is current, so the box matches the balloon only if the image method ran first.
        top_x = x- 表示サイズ横 /2;
        top_y = y- 表示サイズ縦;
        bottom_x = x+ 表示サイズ横 /2;
        bottom_y = y;
    }
    // 数字かどうかチェック
    public boolean isNumber(String num) {
        try {
            // Integer.parseInt also throws NumberFormatException on null and on decimals such as
            // "12.5", so both give false.
            Integer.parseInt(num);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ハンドラを生成
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // The bitmap is assigned before these flags flip, so anything that checks 表示
                    // finds 標高画像 already set. They flip here on the UI thread, after the caller
                    // has marked this thread as loading.
                    表示=true;
                    読込中=false;

                    // 描画して
                    mainActivity.mainView.requestRender();
                    break;
            }
        }
    };

    public void 画像作成_標高吹出し_標高のみ() {

        Paint paint = new Paint();
        paint.setARGB(255, 255, 255, 255);
        paint.setTextSize(48);                 // テキストサイズ

        // テキストのサイズを測る
        String テキスト="標高 " + 文字列標高;
        float 縦= 128.0f;
        // Width is the measured text plus 24 px padding on each side.
        float 横= paint.measureText(テキスト) + 48;
        float size=64;
        // Rounds the width up to the next power of two for the texture, e.g. 横=300 gives 512.
        // Widths below 16 keep the initial 64.
        if(横>=2048){ size=4096;}
        else if(横>=1024){ size=2048;}
        else if(横>=512){ size=1024;}
        else if(横>=256){ size=512;}
        else if(横>=128){ size=256;}
        else if(横>=64){ size=128;}
        else if(横>=32){ size=64;}
        else if(横>=16){ size=32;}

        // バーのビットマップを作成
        Bitmap コマ画像 = Bitmap.createBitmap((int) size, (int) 縦, Bitmap.Config.ARGB_4444);
        Canvas canvas= new Canvas(コマ画像);
        // Alpha 0 leaves the ARGB_4444 bitmap transparent outside the drawn text.
        canvas.drawColor(Color.argb(0, 255, 255, 255));

        // テキストを書込む
        paint.setColor(Color.rgb(0, 0, 0));
        canvas.drawText(テキスト, 24, 48, paint);

        // ビットマップを保持
        this.標高画像 = コマ画像;

        // 表示サイズをセット
        this.切取幅 =(int)横;
        this.切取高 =(int)縦;

        // The display size scales the cropped content, not the whole power-of-two bitmap, by the
        // screen density factor and a fixed 0.65.
        this.表示サイズ横 = 横 * Hensu.dpi倍率 *0.65f;
        this.表示サイズ縦 = 縦 * Hensu.dpi倍率 *0.65f;
    }

    public void 画像作成_ここ住所(String 線1,String 線2) {

        // 線2 is split into chunks of this many characters, up to five lines; longer text stays on
        // one unmeasured line.
        int 上限文字数=18;
        String[] 文字列 = {"", "", "", "", ""};
        int 行数 = 1;
        // Index 0 holds the width of 線1; indexes 1 to 5 hold the widths of the split lines of 線2.
        int[] サイズ = {0, 0, 0, 0, 0, 0};
        int 最大サイズ = 0;
        int 最小サイズ = 0;
        int 縦;
        Paint paint;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setARGB(255, 255, 255, 255);
        サイズ[0] = 0;
        サイズ[1] = 0;
        サイズ[2] = 0;
        サイズ[3] = 0;
        サイズ[4] = 0;
        サイズ[5] = 0;
        paint.setTextSize(40);
        paint.setStrokeWidth(6);
        paint.setTypeface(Typeface.DEFAULT_BOLD);// 太字

        // 上段の文字列の幅を測る
        サイズ[0] = (int) paint.measureText(線1);

        // タイトル文字列の分割
        if (線2.length() <= 上限文字数*1) {
            行数 = 1;
            文字列[0] = 線2;
            サイズ[1] = (int) paint.measureText(文字列[0]);
            // A single line needs a 256-pixel-high bitmap; two to five lines use 512.
            縦 = 256;
        } else if (線2.length() <= 上限文字数*2) {
            行数 = 2;
            文字列[0] = 線2.substring(0, 上限文字数*1);
            文字列[1] = 線2.substring(上限文字数*1, 線2.length());
            サイズ[1] = (int) paint.measureText(文字列[0]);
            サイズ[2] = (int) paint.measureText(文字列[1]);
            縦 = 512;
        } else if (線2.length() <= 上限文字数*3) {
            行数 = 3;
            文字列[0] = 線2.substring(0, 上限文字数*1);
            文字列[1] = 線2.substring(上限文字数*1, 上限文字数*2);
            文字列[2] = 線2.substring(上限文字数*2, 線2.length());
            サイズ[1] = (int) paint.measureText(文字列[0]);
            サイズ[2] = (int) paint.measureText(文字列[1]);
            サイズ[3] = (int) paint.measureText(文字列[2]);
            縦 = 512;
        } else if (線2.length() <= 上限文字数*4) {
            行数 = 4;
            文字列[0] = 線2.substring(0, 上限文字数*1);
            文字列[1] = 線2.substring(上限文字数*1, 上限文字数*2);
            文字列[2] = 線2.substring(上限文字数*2, 上限文字数*3);
            文字列[3] = 線2.substring(上限文字数*3, 線2.length());
            サイズ[1] = (int) paint.measureText(文字列[0]);
            サイズ[2] = (int) paint.measureText(文字列[1]);
            サイズ[3] = (int) paint.measureText(文字列[2]);
            サイズ[4] = (int) paint.measureText(文字列[3]);
            縦 = 512;
        } else if (線2.length() <= 上限文字数*5) {
            行数 = 5;
            文字列[0] = 線2.substring(0, 上限文字数*1);
            文字列[1] = 線2.substring(上限文字数*1, 上限文字数*2);
            文字列[2] = 線2.substring(上限文字数*2, 上限文字数*3);
            文字列[3] = 線2.substring(上限文字数*3, 上限文字数*4);
            文字列[4] = 線2.substring(上限文字数*4, 線2.length());
            サイズ[1] = (int) paint.measureText(文字列[0]);
            サイズ[2] = (int) paint.measureText(文字列[1]);
            サイズ[3] = (int) paint.measureText(文字列[2]);
            サイズ[4] = (int) paint.measureText(文字列[3]);
            サイズ[5] = (int) paint.measureText(文字列[4]);
            縦 = 512;
        } else {
            // 長すぎる場合は分割せず、幅も測らない
            行数 = 1;
            文字列[0] = 線2;
            // サイズ[1] stays 0 here, so the frame width depends only on 線1.
            縦 = 128;
        }

        // 最大サイズと最小サイズを計算
        最大サイズ = サイズ[0];
        最小サイズ = サイズ[1];
        for (int i = 1; i < 6; i++) {
            if (サイズ[i] > 最大サイズ) {
                最大サイズ = サイズ[i];
            }
            if (サイズ[i] < 最小サイズ) {
                最小サイズ = サイズ[i];
            }
        }

        // For example, lines of 300 px give a frame 340 wide, and one line of 線2 gives a height of
        // 20 + 2×50 = 120.
        int 枠サイズ横 = 40 + 最大サイズ;
        int 枠サイズ縦 = 20 + (行数 + 1) * 50;
        int 画像サイズ;

        // The bitmap width is the smallest power of two from 32 to 4096 that is at least the
        // widest line; 300 px gives 512.
        if (最大サイズ <= 16) {
            画像サイズ = 32;
        } else if (最大サイズ <= 32) {
            画像サイズ = 64;
        } else if (最大サイズ <= 64) {
            画像サイズ = 128;
        } else if (最大サイズ <= 128) {
            画像サイズ = 256;
        } else if (最大サイズ <= 256) {
            画像サイズ = 512;
        } else if (最大サイズ <= 512) {
            画像サイズ = 1024;
        } else if (最大サイズ <= 1024) {
            画像サイズ = 2048;
        } else {
            画像サイズ = 4096;
        }

        // バーのビットマップを作成
        Bitmap コマ画像 = Bitmap.createBitmap(画像サイズ, 縦, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(コマ画像);
        canvas.drawColor(Color.argb(0, 255, 0, 0));

        paint.setShader(null);
        paint.setColor(Color.rgb(255, 0, 0));
        paint.setTextSize(32);
        // Centres 線1, measured again at the smaller 32 px size, over the widest line. A 300 px
        // line and a 120 px header give an offset of 90.
        int オフセット=(最大サイズ-(int) paint.measureText(線1))/2;
        canvas.drawText(線1, オフセット,64, paint);

        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTextSize(40);
        if (行数 == 1) {
            // Each line of 線2 sits 50 px below the previous one, starting at y=114, under the
            // header drawn at y=64.
            canvas.drawText(文字列[0], 20, 50 + 64, paint);
        }
        if (行数 == 2) {
            canvas.drawText(文字列[0], 20, 50 + 64, paint);
            canvas.drawText(文字列[1], 20, 100 + 64, paint);
        }
        if (行数 == 3) {
            canvas.drawText(文字列[0], 20, 50 + 64, paint);
            canvas.drawText(文字列[1], 20, 100 + 64, paint);
            canvas.drawText(文字列[2], 20, 150 + 64, paint);
        }
        if (行数 == 4) {
            canvas.drawText(文字列[0], 20, 50 + 64, paint);
            canvas.drawText(文字列[1], 20, 100 + 64, paint);
            canvas.drawText(文字列[2], 20, 150 + 64, paint);
            canvas.drawText(文字列[3], 20, 200 + 64, paint);
        }
        if (行数 == 5) {
            canvas.drawText(文字列[0], 20, 50 + 64, paint);
            canvas.drawText(文字列[1], 20, 100 + 64, paint);
            canvas.drawText(文字列[2], 20, 150 + 64, paint);
            canvas.drawText(文字列[3], 20, 200 + 64, paint);
            canvas.drawText(文字列[4], 20, 250 + 64, paint);
        } else {
            canvas.drawText(文字列[0], 20, 50 + 64, paint);
        }

        // ビットマップを保持
        this.標高画像 = コマ画像;

        // 表示サイズをセット
        this.切取幅 = 枠サイズ横;
        this.切取高 = 枠サイズ縦;

        this.表示サイズ横 = 枠サイズ横 * Hensu.dpi倍率 *0.65f;
        this.表示サイズ縦 = 枠サイズ縦 * Hensu.dpi倍率 *0.65f;
    }

}
