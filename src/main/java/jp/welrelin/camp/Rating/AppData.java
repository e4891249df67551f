/*
 * Holds one app's package name, title, URI string and icon drawable as package-visible fields set
 * by the constructor.
 */
package jp.welrelin.camp.Rating;

import android.graphics.drawable.Drawable;

public class AppData {
    String packageName;
    String title;
    String uri;
    Drawable drawable;

    public AppData(String packageName, String title, String uri,Drawable drawable){
        this.packageName = packageName;
        this.title = title;
        this.uri = uri;
        this.drawable = drawable;
    }
}
