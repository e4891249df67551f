/*
 * Supplies the drawable for an Html img tag whose source is "camera", ignoring case, and throws
 * for any other source.
 */
package jp.welrelin.camp.Picasso;

import android.graphics.drawable.Drawable;
import android.text.Html;

import jp.welrelin.camp.R;

class PicassoCameraImageGetter implements Html.ImageGetter {
    final PicassoActivity activity;

    PicassoCameraImageGetter(PicassoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String name) {
        if(name.equalsIgnoreCase("camera")) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_menu_black_white_web);

            // 表示サイズを設定する
            drawable.setBounds(0, 0, 128, 128);

            return drawable;
        }

        throw new IllegalArgumentException();
    }
}
