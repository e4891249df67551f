/*
 * Builds a scrollable vertical list of nine buttons in code and maps each tap to an action on
 * MainActivity or to a new dialog. The buttons appear in the order of the ボタンの作成 calls, and every
 * tap closes the menu before anything opens. ヘルプ leads to onOption_今後表示しない, and 地図の保存 leads to
 * onButton地図の保存_説明.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jp.welrelin.camp.geo.ShowLocationByMGRS;

/**
 * Left menu opened from the toolbar icon. MainActivity sets its window gravity and shows it.
 * Each button calls one MainActivity entry point and closes the menu.
 */
public class MainActivity_Menu_Left extends Dialog implements View.OnClickListener {

    MainActivity mainActivity = null;

    Button Buttonログ = null;
    Button Buttonナビ = null;
    Button Button天気 = null;
    Button Button訪問記録一覧 = null;
    Button Button地図の保存 = null;
    Button Button絞り込み = null;
    Button Button表示設定 = null;
    Button Buttonヘルプ = null;
    Button ButtonMGRS = null;

    private LinearLayout linearLayout = null;

    public MainActivity_Menu_Left(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;

        setTitle("メニュー");

        ScrollView scrollView = new ScrollView(mainActivity);
        setContentView(scrollView);

        // linearLayout has to exist before the ボタンの作成 calls, because each call adds its button to
        // it.
        linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);

        Buttonログ = ボタンの作成("ログ");
        Buttonナビ = ボタンの作成("ナビ");
        Button天気 = ボタンの作成("天気");
        Button訪問記録一覧 = ボタンの作成("訪問記録一覧");
        Button地図の保存 = ボタンの作成("地図の保存");
        Button絞り込み = ボタンの作成("キャンプ場の絞り込み");
        Button表示設定 = ボタンの作成("表示設定");
        Buttonヘルプ = ボタンの作成("ヘルプ");
        ButtonMGRS = ボタンの作成("MGRSによる地点表示");
    }

    /**
     * Each button gets the shared text size and this dialog as listener, and is appended to
     * linearLayout. It is returned so that onClick can match taps by identity.
     */
    private Button ボタンの作成(String 名前) {
        Button button = new Button(mainActivity);
        button.setTextSize(Hensu.文字サイズ);
        button.setText(名前);
        button.setOnClickListener(this);
        linearLayout.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        // メニューを閉じてから選んだ画面を開く
        dismiss();

        // Buttons are matched by reference, so a new entry needs both a field set from ボタンの作成 and
        // a branch here.
        if (v == Buttonログ) {
            mainActivity.onButtonログ();
        } else if (v == Buttonナビ) {
            mainActivity.onButtonナビ();
        } else if (v == Button天気) {
            mainActivity.onButton天気();
        } else if (v == Button訪問記録一覧) {
            mainActivity.onButton訪問記録一覧();
        } else if (v == Button地図の保存) {
            mainActivity.onButton地図の保存_説明();
        } else if (v == Button絞り込み) {
            mainActivity.onButton絞り込み();
        } else if (v == Button表示設定) {
            // 表示設定 and MGRS build their dialogs here on mainActivity instead of calling an entry
            // point; the MGRS dialog also receives mainActivity.mainView.
            new SettingDialog(mainActivity).show();
        } else if (v == Buttonヘルプ) {
            mainActivity.onOption_今後表示しない();
        } else if (v == ButtonMGRS) {
            new ShowLocationByMGRS(mainActivity, mainActivity.mainView).show();
        }
    }
}
