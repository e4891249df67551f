/*
 * Holds the navigation route: the ordered points in ListIchi and their distance labels in
 * ListBitmap. 距離計算 walks the points pairwise, giving each point its cumulative distance in km and
 * storing the total. 位置を更新 converts each point's latitude and longitude to map-screen pixels,
 * using the zoom, scale and origin kept in Hensu. The two label builders render a distance as a
 * text bitmap with a power-of-two width; one fills an existing NaviBitmap and the other returns a
 * new one.
 */
package jp.welrelin.camp.Navi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;

public class NaviMain {

    //保存場所
    public ArrayList<NaviIchi> ListIchi = new ArrayList<NaviIchi>();
    public ArrayList<NaviBitmap> ListBitmap = new ArrayList<NaviBitmap>();

    //合計距離
    public float 距離=-1;

    public void 初期化()
    {
        // Empties both lists but leaves the total distance as it was.
        this.ListIchi.clear();
        this.ListBitmap.clear();
    }

    public void 距離計算()
    {
        //2つ以上のとき
        if(this.ListIchi.size()>1) {
            NaviIchi naviIchiA=this.ListIchi.get(0);
            NaviIchi naviIchiB;
            // The first point is the start, so its cumulative distance is 0.
            naviIchiA.距離=0;
            距離 = 0;
            for(int i=1;i<this.ListIchi.size();i=i+1)
            {
                naviIchiB=this.ListIchi.get(i);
                float[] 距離_m = new float[1];
                // distanceBetween writes the metres between consecutive points into 距離_m[0]; legs
                // of 1200 m and 800 m give the second point 1.2 km and the third 2.0 km.
                Location.distanceBetween(naviIchiA.緯度, naviIchiA.経度,naviIchiB.緯度, naviIchiB.経度, 距離_m);
                距離 =  距離 + (距離_m[0] / 1000.0f);
                naviIchiB.距離=距離;
                // The current point becomes the start of the next leg.
                naviIchiA=this.ListIchi.get(i);
            }
        }
        else
        {
            // With zero or one point, the total is 0 and no point's distance is changed.
            距離 = 0;
        }
    }

    public void 位置を更新() {
        NaviIchi naviIchi;
        for (int i = 0; i < this.ListIchi.size(); i = i + 1) {
            naviIchi = this.ListIchi.get(i);
            // Positions depend on the zoom level, scale and map origin in Hensu, so they stay
            // stale after those change until this runs again.
            緯度と経度から画面上の位置(naviIchi);
        }
    }

        public void Bitmap作成(float 距離,NaviBitmap naviBitmap) {
            DecimalFormat df;
            if(距離==0)
            {
                // Zero prints as "0km" with no decimals.
                df = new DecimalFormat("#,###,##0km");
            }
            else if(距離>100f)
            {
                // Above 100 km the decimals are dropped, so 123.4 gives "123km".
                df = new DecimalFormat("#,###,##0km");
            }
            else
            {
                // Otherwise three decimals are kept, so 2.5 gives "2.500km".
                df = new DecimalFormat("#,###,##0.000km");
            }


            Paint paint;
            Bitmap bitmap;
            int num_buffer = 1024 * 2;
            int num_buffer_min = 32;

            paint = new Paint();
            paint.setARGB(255, 255, 255, 255);
            paint.setTextSize(24);

            String str = df.format(距離);
            float num_strlen = paint.measureText(str);
            num_strlen = num_strlen + 24;

            //文字列の幅に合わせて画像の幅を決める
            if (num_strlen >= num_buffer) {
                num_buffer = num_buffer * 2;
            } else if (num_strlen >= (num_buffer / 2)) {
                num_buffer = num_buffer;
            } else if (num_strlen >= (num_buffer / 4)) {
                num_buffer = num_buffer / 2;
            } else if (num_strlen >= (num_buffer / 8)) {
                num_buffer = num_buffer / 4;
            } else if (num_strlen >= (num_buffer / 16)) {
                num_buffer = num_buffer / 8;
            } else if (num_strlen >= (num_buffer / 32)) {
                num_buffer = num_buffer / 16;
            } else if (num_strlen >= (num_buffer / 64)) {
                num_buffer = num_buffer / 32;
            } else if (num_strlen >= (num_buffer / 128)) {
                num_buffer = num_buffer / 64;
            } else {
                num_buffer = num_buffer / 8;
            }

            // The width comes from the same power-of-two chain used in NaviBitmap, and the height
            // is fixed at 32.
            bitmap = Bitmap.createBitmap(num_buffer, num_buffer_min,
                    Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(bitmap);
            c.drawColor(Color.argb(255, 255, 0, 128));
            paint.setColor(Color.rgb(255, 255, 255));
            c.drawText(str, 12, 24, paint);

            // Only the bitmap and the display width are replaced; the distance and position fields
            // of the given NaviBitmap stay as they were.
            naviBitmap.bitmap=bitmap;
            naviBitmap.画像の表示幅=(int)num_strlen;
        }

    public NaviBitmap NaviBitmap作成(float 距離) {
        DecimalFormat df;
        if(距離==0)
        {
            df = new DecimalFormat("#,###,##0km");
        }
        else if(距離>100f)
        {
            df = new DecimalFormat("#,###,##0km");
        }
        else
        {
            df = new DecimalFormat("#,###,##0.000km");
        }


        Paint paint;
        Bitmap bitmap;
        int num_buffer = 1024 * 2;
        int num_buffer_min = 32;

        paint = new Paint();
        paint.setARGB(255, 255, 255, 255);
        paint.setTextSize(24);

        String str = df.format(距離);
        float num_strlen = paint.measureText(str);
        num_strlen = num_strlen + 24;

        //文字列の幅に合わせて画像の幅を決める
        if (num_strlen >= num_buffer) {
            num_buffer = num_buffer * 2;
        } else if (num_strlen >= (num_buffer / 2)) {
            num_buffer = num_buffer;
        } else if (num_strlen >= (num_buffer / 4)) {
            num_buffer = num_buffer / 2;
        } else if (num_strlen >= (num_buffer / 8)) {
            num_buffer = num_buffer / 4;
        } else if (num_strlen >= (num_buffer / 16)) {
            num_buffer = num_buffer / 8;
        } else if (num_strlen >= (num_buffer / 32)) {
            num_buffer = num_buffer / 16;
        } else if (num_strlen >= (num_buffer / 64)) {
            num_buffer = num_buffer / 32;
        } else if (num_strlen >= (num_buffer / 128)) {
            num_buffer = num_buffer / 64;
        } else {
            num_buffer = num_buffer / 8;
        }

        bitmap = Bitmap.createBitmap(num_buffer, num_buffer_min,
                Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.argb(255, 255, 0, 128));
        paint.setColor(Color.rgb(255, 255, 255));
        c.drawText(str, 12, 24, paint);

        // Builds the same label as Bitmap作成 but wraps it in a new NaviBitmap with the padded text
        // width, leaving the position fields at 0.
        NaviBitmap naviBitmap=new NaviBitmap(距離,bitmap,(int)num_strlen);

        return naviBitmap;
    }

    //緯度・経度から地図画面上の位置を求める
    public static void 緯度と経度から画面上の位置(NaviIchi naviIchi) {
        ClassPxPy p=Keisan.fromLatLngToPoint(naviIchi.緯度, naviIchi.経度, Hensu.ズームレベル);
        // Scales the point by 今のサイズ/256 and subtracts the origin; p.px 100, 今のサイズ 512 and
        // map_0_0.px 50 give a px of 150.
        naviIchi.px = (float)(p.px * (Hensu.今のサイズ / 256.0) - Hensu.map_0_0.px);
        naviIchi.py = (float)(p.py * (Hensu.今のサイズ / 256.0) - Hensu.map_0_0.py);
    }

}
