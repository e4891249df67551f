/*
 * Confirms a navigation route and hands it to Google Maps, or cancels navigation. On OK, onClick
 * builds a maps/dir URL from the points in Hensu.Classナビ.ListIchi, optionally starting at the
 * current location, and opens it with an ACTION_VIEW intent. It then leaves navigation mode and
 * restores the main screen's controls. Cancel also leaves navigation mode, but it clears the
 * stored points and requests a redraw as well. All route and mode state lives in static fields of
 * Hensu, and the Context passed in must be a MainActivity because it is cast to one.
 */
package jp.welrelin.camp.Navi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class NaviJikkoDialog extends Dialog implements View.OnClickListener {

    //メインアクティビティ
    public MainActivity mainActivity = null;

    LinearLayout linearLayout=null;

    //タイトル
    TextView textViewタイトル = null;

    //キャンセルボタン
    Button Buttonキャンセル = null;
    Button ButtonOK = null;

    CheckBox checkBox現在地を出発地 = null;

    public NaviJikkoDialog(Context context) {
        super(context);
        // The cast throws ClassCastException for any other Context. mainActivity is used later to
        // start the intent and to toggle its views.
        this.mainActivity = (MainActivity)context;
        // This must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.navi_jikko_dialog);

        //-----------------------------------------
        //サイズの変更
        //-----------------------------------------
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the width to 80% of the stored display width, so 1080 becomes 864; only the width
        // attribute is changed.
        lp.width = (int)(Hensu.ディスプレーの幅 * 0.8);
        getWindow().setAttributes(lp);

        //-----------------------------------------
        //GONEにするために使う
        //-----------------------------------------
        linearLayout =(LinearLayout)findViewById(R.id.navi_jikko_dialog_linearlayout);

        //-----------------------------------------
        //タイトル
        //-----------------------------------------
        textViewタイトル = (TextView) findViewById(R.id.navi_jikko_dialog_text_title);
        String html ="　現在地を出発地にしないと、<font color=red>「ナビ開始」</font>は表示されません。";
        // HtmlCompat turns the font tag into a red span around the button name.
        textViewタイトル.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));

        //-----------------------------------------
        //OKボタン
        //-----------------------------------------
        ButtonOK = (Button) findViewById(R.id.navi_jikko_dialog_button_ok);
        ButtonOK.setOnClickListener(this);

        //-----------------------------------------
        //キャンセルボタン
        //-----------------------------------------
        Buttonキャンセル = (Button) findViewById(R.id.navi_jikko_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);

        //-----------------------------------------
        //現在地チェックボックス
        //-----------------------------------------
        checkBox現在地を出発地 = (CheckBox) findViewById(R.id.navi_jikko_dialog_checkBox_genzaichi);


        //1地点のみ指定の場合
        if(Hensu.Classナビ.ListIchi.size()==1)
        {
            // NaN in either coordinate means no current location is known. The layout is hidden
            // only with a single destination and a known location, which matches the OK branch
            // that then routes from the current location without reading the checkbox.
            if(Double.isNaN(Hensu.現在地.緯度)==false && Double.isNaN(Hensu.現在地.経度)==false) {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String 経路="";
        String url="";

        //GoogleMapへインテントを発行
        if(v == ButtonOK) {
            //現在地
            //経路決定
            if (Hensu.Classナビ.ListIchi.size() == 1 && Double.isNaN(Hensu.現在地.緯度)==false && Double.isNaN(Hensu.現在地.経度)==false) {
                // With a single destination and a known location, the route is the current
                // location followed by the destination, e.g. "/35.0,139.0/35.1,139.1" appended to
                // maps/dir.
                経路 = "";
                経路 += "/" + Hensu.現在地.緯度 + "," + Hensu.現在地.経度;
                経路 += "/" + Hensu.Classナビ.ListIchi.get(0).緯度 + "," + Hensu.Classナビ.ListIchi.get(0).経度;

                url = "";
                url += "https://www.google.com/maps/dir";
                url += 経路;

                // google map用のインテント発行
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mainActivity.startActivity(intent);


            } else if (Hensu.Classナビ.ListIchi.size() >= 2 && Hensu.flag_GPS利用可能 == true) {
                //現在地
                if (checkBox現在地を出発地.isChecked() == true) {
                    // When the checkbox is ticked, the current location becomes the origin and
                    // every stored point follows in list order.
                    経路 = "";
                    経路 += "/" + Hensu.現在地.緯度 + "," + Hensu.現在地.経度;
                    for (int i = 0; i < Hensu.Classナビ.ListIchi.size(); i = i + 1) {
                        経路 += "/" + Hensu.Classナビ.ListIchi.get(i).緯度 + "," + Hensu.Classナビ.ListIchi.get(i).経度;
                    }

                    url = "";
                    url += "https://www.google.com/maps/dir";
                    url += 経路;

                    // google map用のインテント発行
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mainActivity.startActivity(intent);

                }
                //非現在地
                else {
                    // When it is unticked, the first stored point is the origin and the rest
                    // follow in list order.
                    経路 = "";
                    for (int i = 0; i < Hensu.Classナビ.ListIchi.size(); i = i + 1) {
                        経路 += "/" + Hensu.Classナビ.ListIchi.get(i).緯度 + "," + Hensu.Classナビ.ListIchi.get(i).経度;
                    }

                    url = "";
                    url += "https://www.google.com/maps/dir";
                    url += 経路;

                    // google map用のインテント発行
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mainActivity.startActivity(intent);

                }
            } else {
                //指定地点のみ
                経路 = "";
                // This branch is reached with one destination but no known location, with two or
                // more points while GPS is unavailable, or with no points at all; with no points
                // the URL is just the maps/dir base.
                for (int i = 0; i < Hensu.Classナビ.ListIchi.size(); i = i + 1) {
                    経路 += "/" + Hensu.Classナビ.ListIchi.get(i).緯度 + "," + Hensu.Classナビ.ListIchi.get(i).経度;
                }

                url = "";
                url += "https://www.google.com/maps/dir";
                url += 経路;

                // google map用のインテント発行
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mainActivity.startActivity(intent);
            }

            //-----------------------------------------
            //ナビの終了
            //-----------------------------------------
            Hensu.flag_ナビ=false;

            //-----------------------------------------
            //ナビ検索ボタン・実行ボタン非表示
            //-----------------------------------------
            mainActivity.Buttonナビ実行.setVisibility(View.GONE);
            mainActivity.Buttonナビ検索.setVisibility(View.GONE);

            //-----------------------------------------
            //住所検索ダイアログ非表示
            // -----------------------------------------
            if(Hensu.flag_検索ダイアログを表示==true) {
                // Hides the search layout and clears its flag together, so the two stay in step.
                mainActivity.レイアウト検索.setVisibility(View.GONE);
                Hensu.flag_検索ダイアログを表示 = false;
            }

            //----------------------------------------
            //ナビ終了のセッティング
            //----------------------------------------
            if(Hensu.flag_ナビ==false) {
                // Since flag_ナビ was set false just above, this block runs on every OK press and
                // shows the bottom and lower-left layouts and the GPS-satellite and camera buttons
                // again.
                mainActivity.レイアウト下.setVisibility(View.VISIBLE);
                mainActivity.ButtonGPS衛星の表示.setVisibility(View.VISIBLE);
                mainActivity.レイアウト左下.setVisibility(View.VISIBLE);
                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            }
            // The options menu and action bar come back on both the OK path and the cancel path.
            mainActivity.enableOptionsMenu();
            mainActivity.getSupportActionBar().show();

            //-----------------------------------------
            //歩行記録の終了ボタン
            //-----------------------------------------
            if (Hensu.flag_過去の歩行記録の表示 == true) {
                // Shown only while a past walking record is on display.
                mainActivity.Buttonログ表示終了.setVisibility(View.VISIBLE);
            }

            // On OK, ListIchi is kept; only cancel clears it.
            dismiss();
        }
        //キャンセル
        else if(v == Buttonキャンセル){
            //-----------------------------------------
            //ナビの終了
            //-----------------------------------------
            Hensu.flag_ナビ=false;

            //-----------------------------------------
            //ArrayListの削除
            //-----------------------------------------
            Hensu.Classナビ.初期化();

            //-----------------------------------------
            //ナビ検索ボタン・実行ボタン非表示
            //-----------------------------------------
            mainActivity.Buttonナビ実行.setVisibility(View.GONE);
            // 初期化 above has already emptied both the point list and the label list, so no route
            // remains after cancel.
            mainActivity.Buttonナビ検索.setVisibility(View.GONE);

            //-----------------------------------------
            //住所検索ダイアログ非表示
            // -----------------------------------------
            if(Hensu.flag_検索ダイアログを表示==true) {
                mainActivity.レイアウト検索.setVisibility(View.GONE);
                Hensu.flag_検索ダイアログを表示 = false;
            }

            //----------------------------------------
            //ナビ終了のセッティング
            //----------------------------------------
            mainActivity.getSupportActionBar().show();
            // Unlike the OK path, these views are restored without checking flag_ナビ.
            mainActivity.enableOptionsMenu();
            mainActivity.レイアウト下.setVisibility(View.VISIBLE);
            mainActivity.ButtonGPS衛星の表示.setVisibility(View.VISIBLE);
            mainActivity.レイアウト左下.setVisibility(View.VISIBLE);
            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);

            //-----------------------------------------
            //歩行記録の終了ボタン
            //-----------------------------------------
            if (Hensu.flag_過去の歩行記録の表示 == true) {
                mainActivity.Buttonログ表示終了.setVisibility(View.VISIBLE);
            }

            // Redraw so the map reflects the emptied route lists.
            mainActivity.mainView.requestRender();

            dismiss();

        }
    }
}
