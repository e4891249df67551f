/*
 * Holds one asset icon file name, read and written through getタイトル and setタイトル, plus a selected
 * flag that starts false.
 */
package jp.welrelin.camp.TorokuchiIcon;

public class IconData {
    public String name;

    //選択状態を保存するためのフラグ
    public boolean selected;

    public IconData(String Filename) {
        this.name = Filename;
        //初期値は未選択
        selected=false;
    }

    public String getタイトル() {
        return name;
    }

    public void setタイトル(String title) {
        name = title;
    }

}
