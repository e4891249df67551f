/*
 * Pairs a bitmap with its name and an integer id that is 0 until setID sets it.
 */
package jp.welrelin.camp.TorokuchiIcon;

import android.graphics.Bitmap;

public class IconTexture {

    public Bitmap bitmap;
    public String name;
    public int id=0;

    public IconTexture(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public void setID(int id){
        this.id = id;
    }
}
