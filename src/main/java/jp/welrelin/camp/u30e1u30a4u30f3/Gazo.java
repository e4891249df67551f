/*
 * Draws marker images, placeholder map tiles and an elevation profile with Android Canvas. The
 * four marker methods draw into a fresh ARGB bitmap and pass it to 保存. 保存 writes a PNG with a
 * fixed name into Hensu.アプリケーションフォルダ, replacing any earlier file of that name. The tile and graph
 * methods return their bitmap instead of saving it. The graph only reads the shared Hensu.過去ログの位置
 * array.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;

/**
 * 地図に重ねる画像を作る。印の画像はアプリケーションフォルダにPNGで書き出し、MainRendererが読み込む。
 */
public class Gazo {

    //現在地の印(青い丸) genzaichi.png
    public static void 画像作成_現在地() {
        // A white disc of radius 60 is covered by a blue disc of radius 48, leaving a 12 px white
        // ring; both are centred in the 128 px square.
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(64, 64, 60, paint);
        paint.setColor(Color.rgb(0, 90, 255));
        canvas.drawCircle(64, 64, 48, paint);
        保存(bitmap, "genzaichi.png");
    }

    //検索で見つかった位置の印(赤いピン) torokuchi.png
    public static void 画像作成_検索地() {
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(230, 0, 50));
        Path path = new Path();
        // The triangle from (28,60) and (100,60) down to the tip at (64,124) forms the point. The
        // red disc of radius 40 at (64,48) covers the triangle's base, and the white disc of
        // radius 16 draws the hole.
        path.moveTo(64, 124);
        path.lineTo(28, 60);
        path.lineTo(100, 60);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(64, 48, 40, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(64, 48, 16, paint);
        保存(bitmap, "torokuchi.png");
    }

    //距離計測の始点・終点の印(十字) kyori.png
    public static void 画像作成_距離計測() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 0, 128));
        paint.setStrokeWidth(6);
        canvas.drawLine(32, 0, 32, 64, paint);
        canvas.drawLine(0, 32, 64, 32, paint);
        // The two lines are drawn with the 6 px width in either style; switching to STROKE makes
        // the circle a ring rather than a filled disc.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(32, 32, 20, paint);
        保存(bitmap, "kyori.png");
    }

    //保存する地図の範囲の角の印(四角の枠) seiri.png
    public static void 画像作成_地図の整理() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 96 fills the square translucently. The opaque border is inset by 3 px, half of the
        // 6 px stroke, so the stroke reaches exactly to the bitmap's edges.
        paint.setColor(Color.argb(96, 0, 120, 255));
        canvas.drawRect(0, 0, 64, 64, paint);
        paint.setColor(Color.rgb(0, 120, 255));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        canvas.drawRect(3, 3, 61, 61, paint);
        保存(bitmap, "seiri.png");
    }

    //地図を読込中のタイル
    public static Bitmap 画像作成_Loading(int size) {
        // size is the tile edge in pixels; the two tile methods differ only in background colour
        // and label.
        return タイル(size, Color.rgb(240, 240, 235), "Loading");
    }

    //地図を取得できない時のタイル
    public static Bitmap 画像作成_通信不能(int size) {
        return タイル(size, Color.rgb(220, 220, 220), "通信不能");
    }

    /**
     * 過去ログの標高を、始点からの累積距離に対して描いたグラフ(横:縦 = 2:1)。
     * 過去ログが2点未満ならnull。
     */
    public static Bitmap 画像作成_標高グラフ_過去ログ() {
        LogIchi[] log = Hensu.過去ログの位置;
        if (log == null || log.length < 2) {
            return null;
        }
        int 幅 = 1024, 高さ = 512;
        // Margins in pixels: the curve is drawn between 左 and 右 and between 上 and 下, and the space
        // outside holds the labels.
        float 左 = 96, 右 = 幅 - 32, 上 = 48, 下 = 高さ - 64;

        double[] 距離 = new double[log.length];
        float[] results = new float[1];
        // 距離[0] keeps its initial 0.0. Each later entry adds the great-circle step from the
        // previous point, converted from metres to kilometres.
        double 最高 = log[0].標高, 最低 = log[0].標高;
        for (int i = 1; i < log.length; i++) {
            Location.distanceBetween(log[i - 1].緯度, log[i - 1].経度, log[i].緯度, log[i].経度, results);
            距離[i] = 距離[i - 1] + results[0] / 1000.0;//km
            最高 = Math.max(最高, log[i].標高);
            最低 = Math.min(最低, log[i].標高);
        }
        // A zero total distance or a flat track would divide by zero below, so 1 is used instead;
        // a flat track then runs along the bottom axis.
        double 全距離 = 距離[log.length - 1] > 0 ? 距離[log.length - 1] : 1;
        double 標高差 = 最高 - 最低 > 0 ? 最高 - 最低 : 1;

        Bitmap bitmap = Bitmap.createBitmap(幅, 高さ, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.argb(200, 255, 255, 255));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //軸
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3);
        canvas.drawLine(左, 上, 左, 下, paint);
        canvas.drawLine(左, 下, 右, 下, paint);

        //標高の折れ線と、その下の塗り
        Path 線 = new Path();
        Path 塗り = new Path();
        塗り.moveTo(左, 下);
        for (int i = 0; i < log.length; i++) {
            // Distance is scaled into 左..右 and elevation into 下..上. With 全距離 2 km, a point at 0.5
            // km gets x = 96 + 896 × 0.25 = 320. A point 50 m above 最低, with 標高差 200 m, gets y =
            // 448 − 400 × 0.25 = 348.
            float x = (float) (左 + (右 - 左) * 距離[i] / 全距離);
            float y = (float) (下 - (下 - 上) * (log[i].標高 - 最低) / 標高差);
            if (i == 0) 線.moveTo(x, y); else 線.lineTo(x, y);
            // The fill path starts at the lower-left corner and repeats each point. Ending at the
            // lower-right corner and closing the path gives the area under the curve.
            塗り.lineTo(x, y);
        }
        塗り.lineTo(右, 下);
        塗り.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(80, 255, 0, 128));
        canvas.drawPath(塗り, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.rgb(255, 0, 128));
        canvas.drawPath(線, paint);

        //目盛の文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        // The elevation labels sit at the left edge, level with the top and bottom of the plot.
        // The distance labels sit below the axis, with the total right-aligned to 右 using its
        // measured width.
        canvas.drawText(String.format("%.0fm", 最高), 4, 上 + 12, paint);
        canvas.drawText(String.format("%.0fm", 最低), 4, 下, paint);
        canvas.drawText("0km", 左, 高さ - 20, paint);
        String s = String.format("%.2fkm", 距離[log.length - 1]);
        canvas.drawText(s, 右 - paint.measureText(s), 高さ - 20, paint);
        return bitmap;
    }

    //---------------------------------------------------------------------------------------------
    private static Bitmap タイル(int size, int 色, String 文字) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(色);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        // The text is one eighth of the tile size and centred horizontally; size/2 is the
        // baseline, so the label sits just above the middle.
        paint.setTextSize(size / 8f);
        canvas.drawText(文字, (size - paint.measureText(文字)) / 2, size / 2f, paint);
        return bitmap;
    }

    private static void 保存(Bitmap bitmap, String ファイル名) {
        // try-with-resources closes the stream even when compress fails. A failure is only logged
        // and is not passed back to the caller. PNG is lossless, so the quality value 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream(Hensu.アプリケーションフォルダ + "/" + ファイル名)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d("Gazo", ファイル名 + "を保存できません", e);
        }
    }
}
