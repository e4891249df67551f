/*
 * Draws a distance in kilometres as white text on a solid pink-red strip 32 px high, and records
 * the screen rectangle where that strip goes. setBitmap rebuilds the bitmap from the stored
 * distance, and set位置 sets the rectangle from a top-left point and a size.
 */
package jp.welrelin.camp.Navi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;

public class NaviBitmap {

    public float top_x = 0;
    public float top_y = 0;
    public float bot_x = 0;
    public float bot_y = 0;
    public float 距離;

    /**
     * Padded text width, which can be narrower than the power-of-two width of the bitmap.
     */
    public int 画像の表示幅;
    public int 画像の表示高=32;

    public int texture_id = -1;

    public Bitmap bitmap;

    public NaviBitmap(float 距離,Bitmap bitmap,int 画像の表示幅)
    {
        this.距離=距離;
        this.bitmap=bitmap;
        this.画像の表示幅=画像の表示幅;
    }

    /**
     * The rectangle uses the size passed in, and the stored width and height fields stay
     * unchanged.
     */
    public void set位置(float px,float py,int 画像の表示幅,int 画像の表示高)
    {
        this.top_x=px;
        this.top_y=py;
        this.bot_x=px+画像の表示幅;
        this.bot_y=py+画像の表示高;
    }

    public void setBitmap() {
        this.bitmap=Bitmap作成(this.距離);
    }

    public Bitmap Bitmap作成(float 距離)
    {
        DecimalFormat df;
        // Three decimals with groups of three, so 1234.5 becomes "1,234.500km".
        df = new DecimalFormat("#,###,##0.000km");

        Paint paint;
        Bitmap bitmap;
        int num_buffer=1024 * 2;
        int num_buffer_min=32;

        paint = new Paint();
        paint.setARGB(255, 255, 255, 255);
        paint.setTextSize(24);

        String str = df.format(距離);
        float num_strlen = paint.measureText(str);
        // This adds 12 px of margin on each side, matching the x offset used in drawText.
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

        // The chain above picks a power-of-two width from the padded text width; for example, 150
        // passes the 2048/16 test and gives 256.
        bitmap = Bitmap.createBitmap(num_buffer, num_buffer_min,
                Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.argb(255, 255, 0, 128));
        paint.setColor(Color.rgb(255, 255, 255));
        c.drawText(str, 12, 24, paint);

        return bitmap;
    }
}
