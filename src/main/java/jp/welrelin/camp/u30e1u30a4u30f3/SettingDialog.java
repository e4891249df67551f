/*
 * Builds a scrollable settings dialog in code, where each Line_N method adds one row made of a
 * label and a checkbox. Each checkbox starts from a static flag in Hensu and carries a string tag,
 * and the dialog listens to all of them. onCheckedChanged matches the tag and writes the new state
 * back to the same flag. For the zoom row it also shows or hides two buttons on MainActivity, and
 * for the map-saving row it opens a confirmation alert that sets the flag only when OK is pressed.
 * The close button saves preferences through mainActivity.mainActivitySub, requests a render of
 * mainView and dismisses the dialog.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The dialog is the listener for both the close button and every checkbox, so each handler has to
 * tell its sources apart: onClick by view identity and onCheckedChanged by tag.
 */
public class SettingDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set by casting the constructor's Context, so the dialog can only be built from a
     * MainActivity; any other Context throws ClassCastException. It is used later for the zoom
     * buttons, the alert builders and the save-and-render step on close.
     */
    MainActivity mainActivity = null;

    /**
     * Each title_/check_ pair holds the views of one row and is assigned only by the matching
     * Line_N method.
     */
    TextView title_訪問済みの駅を青 = null;
    CheckBox check_訪問済みの駅を青 = null;
    TextView title_縮小拡大ボタンの表示 = null;
    CheckBox check_縮小拡大ボタンの表示 = null;
    TextView title_検索地の青マーク = null;
    CheckBox check_検索地の青マーク = null;
    TextView title_表示中の地図を保存 = null;
    CheckBox check_表示中の地図を保存 = null;
    TextView title_タップで標高の表示 = null;
    CheckBox check_タップで標高の表示 = null;
    TextView title_現在地ボタンで標高の表示 = null;
    CheckBox check_現在地ボタンで標高の表示 = null;
    TextView title_現在地のマーク矢印 = null;
    CheckBox check_現在地のマーク矢印 = null;

    /**
     * onClick compares the clicked view to this field by reference, so it must be the same
     * instance that was added to the layout.
     */
    Button Button閉じる = null;
    ScrollView scrollView = null;
    /**
     * This is the single child of scrollView, since a ScrollView takes only one direct child;
     * every row and the close button are added here.
     */
    private LinearLayout ToplinearLayout = null;
    /**
     * This is the wrap-content constant that ActionBar.LayoutParams inherits from
     * ViewGroup.LayoutParams, so it is valid for the LinearLayout.LayoutParams built in every row.
     */
    private final int WC = ActionBar.LayoutParams.WRAP_CONTENT;

    public SettingDialog(Context context) {

        super(context);

        // メインアクティビティーを取得
        mainActivity = (MainActivity) context;

        // タイトル設定
        setTitle("表示設定");

        // スクロールビュー作成
        scrollView = new ScrollView(mainActivity);

        // The content view can be set before the rows exist, because the views added to the layout
        // later still appear inside the scroll view.
        setContentView(scrollView);

        // トップレイアウトの作成
        ToplinearLayout = new LinearLayout(mainActivity);
        ToplinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Centres the close button horizontally. The rows wrap their content, so this centring
        // also applies to them when they are narrower than the dialog.
        ToplinearLayout.setGravity(Gravity.CENTER);
        scrollView.addView(ToplinearLayout);

        // 訪問済みの駅を青色で表示
        Line_2(context);
        // 拡大縮小ボタンの表示
        Line_3(context);
        // 検索地の青マーク
        Line_4(context);
        // 表示中の地図を保存（地理院地図のみ）
        Line_5(context);
        // タップで標高の表示
        Line_6(context);
        // 現在地ボタンで標高の表示
        Line_7(context);
        // 現在地のマーク矢印
        Line_8(context);


        // 閉じるボタン作成
        Button閉じる = new Button(context);
        // The close button shares Hensu.文字サイズ with the row labels, so changing that value rescales
        // the whole dialog.
        Button閉じる.setTextSize(Hensu.文字サイズ);
        Button閉じる.setText("閉じる");
        Button閉じる.setOnClickListener(this);
        // The close button is added after all the Line_N calls, so it is always the last item,
        // below the final row.
        ToplinearLayout.addView(Button閉じる);
    }

    //**********************************************
    //	訪問済みの駅を青色で表示
    //**********************************************
    void Line_2(Context context) {
        // Viewを横方向に並べるpほうのレイアウト作成
        LinearLayout line_layout = new LinearLayout(context);
        // Horizontal row: the label sits on the left and the checkbox on the right.
        line_layout.setOrientation(LinearLayout.HORIZONTAL);

        // 多種後の設定説明ｔｔｐを作成
        title_訪問済みの駅を青 = new TextView(context);
        title_訪問済みの駅を青.setTextSize(Hensu.文字サイズ);
        title_訪問済みの駅を青.setPadding(10, 20, 10, 20); // 左・上・右・下;
        title_訪問済みの駅を青.setText("訪問済みの駅を青");
        // Weight 1 on the label and weight 0 on the checkbox give all leftover row width to the
        // label. For example, in a 1000px row with a 120px checkbox, the label stretches over the
        // remaining space and the checkboxes line up at the right edge.
        title_訪問済みの駅を青.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 1));// Viewの大きさにweightを掛ける setLayoutParams メソッドについて
        line_layout.addView(title_訪問済みの駅を青);

        // チエックボックスを作成
        check_訪問済みの駅を青 = new CheckBox(context);
        // This tag string must match the literal tested in onCheckedChanged exactly, or toggling
        // this box changes nothing.
        check_訪問済みの駅を青.setTag("ch_stamp_blue");// タグ
        check_訪問済みの駅を青.setTextSize(Hensu.文字サイズ);
        check_訪問済みの駅を青.setPadding(10, 20, 10, 20); // 左・上・右・下;

        // The initial state is set before the listener is attached, so building the dialog does
        // not fire onCheckedChanged and does not rewrite the flag.
        if (Hensu.flag_訪問済みの駅を青) {
            check_訪問済みの駅を青.setChecked(true);
        } else {
            check_訪問済みの駅を青.setChecked(false);
        }
        check_訪問済みの駅を青.setOnCheckedChangeListener(this);

        // Weight 0 keeps the checkbox at its wrapped size, as explained at the label's weight
        // above.
        check_訪問済みの駅を青.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 0));
        line_layout.addView(check_訪問済みの駅を青);

        //全体レイアウトに追加配置
        ToplinearLayout.addView(line_layout);
    }

    //**********************************************
    //		 3 拡大縮小ボタンの表示
    //**********************************************
    void Line_3(Context context) {
        // Viewを横方向に配置する時のレイアウト作成
        LinearLayout line_layout = new LinearLayout(context);
        line_layout.setOrientation(LinearLayout.HORIZONTAL);

        // 説明項目
        title_縮小拡大ボタンの表示 = new TextView(context);
        title_縮小拡大ボタンの表示.setTextSize(Hensu.文字サイズ);
        title_縮小拡大ボタンの表示.setPadding(10, 20, 10, 20); // 左・上・右・下;
        title_縮小拡大ボタンの表示.setText("縮小拡大ボタンの表示");
        title_縮小拡大ボタンの表示.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 1));// Viewの大きさにweightを掛ける setLayoutParams メソッドについて
        line_layout.addView(title_縮小拡大ボタンの表示);


        // チエックボックス項目
        check_縮小拡大ボタンの表示 = new CheckBox(context);
        // Tag for the zoom row. Its branch in onCheckedChanged also changes the visibility of two
        // MainActivity buttons.
        check_縮小拡大ボタンの表示.setTag("ch_shukusho_kakudai");
        check_縮小拡大ボタンの表示.setTextSize(Hensu.文字サイズ);
        check_縮小拡大ボタンの表示.setPadding(10, 20, 10, 20); // 左・上・右・下;
        if (Hensu.flag_縮小拡大ボタンの表示) {
            check_縮小拡大ボタンの表示.setChecked(true);
        } else {
            check_縮小拡大ボタンの表示.setChecked(false);
        }
        // Attached after setChecked, so opening the dialog does not change button visibility.
        check_縮小拡大ボタンの表示.setOnCheckedChangeListener(this);
        check_縮小拡大ボタンの表示.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 0));
        line_layout.addView(check_縮小拡大ボタンの表示);

        //全体レイアウトに追加配置
        ToplinearLayout.addView(line_layout);
    }

    //**********************************************
    //		 4 検索地の青マーク
    //**********************************************
    void Line_4(Context context) {
        // Viewを横方向に並べるpほうのレイアウト作成
        LinearLayout line_layout = new LinearLayout(context);
        line_layout.setOrientation(LinearLayout.HORIZONTAL);

        // 多種後の設定説明ｔｔｐを作成
        title_検索地の青マーク = new TextView(context);
        title_検索地の青マーク.setTextSize(Hensu.文字サイズ);
        title_検索地の青マーク.setPadding(10, 20, 10, 20); // 左・上・右・下;
        title_検索地の青マーク.setText("検索地の青マーク");
        title_検索地の青マーク.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 1));// Viewの大きさにweightを掛ける setLayoutParams メソッドについて
        line_layout.addView(title_検索地の青マーク);

        // チエックボックスを作成
        check_検索地の青マーク = new CheckBox(context);
        check_検索地の青マーク.setTag("ch_kensaku_blue_mark");// タグ
        check_検索地の青マーク.setTextSize(Hensu.文字サイズ);
        check_検索地の青マーク.setPadding(10, 20, 10, 20); // 左・上・右・下;

        if (Hensu.flag_検索地の青マーク) {
            check_検索地の青マーク.setChecked(true);
        } else {
            check_検索地の青マーク.setChecked(false);
        }
        check_検索地の青マーク.setOnCheckedChangeListener(this);

        check_検索地の青マーク.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 0));
        line_layout.addView(check_検索地の青マーク);

        //全体レイアウトに追加配置
        ToplinearLayout.addView(line_layout);
    }

    //**********************************************
    //		 5 表示中の地図を保存
    //**********************************************
    void Line_5(Context context) {
        // Viewを横方向に配置する時のレイアウト作成
        LinearLayout line_layout = new LinearLayout(context);
        line_layout.setOrientation(LinearLayout.HORIZONTAL);

        // 説明項目
        title_表示中の地図を保存 = new TextView(context);
        // The label is drawn at 90% of the shared size because its text is longer than the other
        // labels. For example, if 文字サイズ were 20, this label would be 18 while its checkbox stays
        // at 20.
        title_表示中の地図を保存.setTextSize(Hensu.文字サイズ * 0.9f);
        // This row and the rows after it use 10px vertical padding, half of the 20px used in the
        // first three rows.
        title_表示中の地図を保存.setPadding(10, 10, 10, 10); // 左・上・右・下;
        title_表示中の地図を保存.setText("表示中の地図を保存（地理院地図のみ)");
        title_表示中の地図を保存.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 1));// Viewの大きさにweightを掛ける setLayoutParams メソッドについて
        line_layout.addView(title_表示中の地図を保存);


        // チエックボックス項目
        check_表示中の地図を保存 = new CheckBox(context);
        // Toggling this tag does not write the flag directly. It goes through the confirmation
        // alerts defined below.
        check_表示中の地図を保存.setTag("ch_save_map_to_file");
        check_表示中の地図を保存.setTextSize(Hensu.文字サイズ);
        check_表示中の地図を保存.setPadding(10, 10, 10, 10); // 左・上・右・下;
        // This must come before the listener is attached. Otherwise, opening the dialog with the
        // flag on would immediately pop the ON alert.
        if (Hensu.flag_表示中の地図を保存) {
            check_表示中の地図を保存.setChecked(true);
        } else {
            check_表示中の地図を保存.setChecked(false);
        }
        check_表示中の地図を保存.setOnCheckedChangeListener(this);
        check_表示中の地図を保存.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 0));
        line_layout.addView(check_表示中の地図を保存);

        //全体レイアウトに追加配置
        ToplinearLayout.addView(line_layout);
    }

    //**********************************************
    //		 6 タップで標高の表示
    //**********************************************
    void Line_6(Context context) {
        // Viewを横方向に並べるpほうのレイアウト作成
        LinearLayout line_layout = new LinearLayout(context);
        line_layout.setOrientation(LinearLayout.HORIZONTAL);

        // 多種後の設定説明ｔｔｔｐを作成
        title_タップで標高の表示 = new TextView(context);
        title_タップで標高の表示.setTextSize(Hensu.文字サイズ);
        title_タップで標高の表示.setPadding(10, 10, 10, 10); // 左・上・右・下;
        title_タップで標高の表示.setText("タップで標高の表示");
        title_タップで標高の表示.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 1));// Viewの大きさにweightを掛ける setLayoutParams メソッドについて
        line_layout.addView(title_タップで標高の表示);

        // チエックボックス項目
        check_タップで標高の表示 = new CheckBox(context);
        // Tags for the later rows follow the same rule: each must match its literal in
        // onCheckedChanged.
        check_タップで標高の表示.setTag("ch_hyoko");
        check_タップで標高の表示.setTextSize(Hensu.文字サイズ);
        check_タップで標高の表示.setPadding(10, 10, 10, 10); // 左・上・右・下;
        if (Hensu.flag_タップで標高の表示) {
            check_タップで標高の表示.setChecked(true);
        } else {
            check_タップで標高の表示.setChecked(false);
        }
        check_タップで標高の表示.setOnCheckedChangeListener(this);
        check_タップで標高の表示.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 0));
        line_layout.addView(check_タップで標高の表示);

        //全体レイアウトに追加配置
        ToplinearLayout.addView(line_layout);
    }

    //**********************************************
    //		 7  現在地ボタンで標高の表示
    //**********************************************
    void Line_7(Context context) {
        // Viewを横方向に並べるpほうのレイアウト作成
        LinearLayout line_layout = new LinearLayout(context);
        line_layout.setOrientation(LinearLayout.HORIZONTAL);

        // 多種後の設定説明ｔｔｔｐを作成
        title_現在地ボタンで標高の表示 = new TextView(context);
        title_現在地ボタンで標高の表示.setTextSize(Hensu.文字サイズ);
        title_現在地ボタンで標高の表示.setPadding(10, 10, 10, 10); // 左・上・右・下;
        title_現在地ボタンで標高の表示.setText("現在地ボタンで標高の表示");
        title_現在地ボタンで標高の表示.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 1));// Viewの大きさにweightを掛ける setLayoutParams メソッドについて
        line_layout.addView(title_現在地ボタンで標高の表示);

        // チエックボックス項目
        check_現在地ボタンで標高の表示 = new CheckBox(context);
        check_現在地ボタンで標高の表示.setTag("ch_hyoko_jusho");
        check_現在地ボタンで標高の表示.setTextSize(Hensu.文字サイズ);
        check_現在地ボタンで標高の表示.setPadding(10, 10, 10, 10); // 左・上・右・下;
        if (Hensu.flag_現在地ボタンで標高の表示) {
            check_現在地ボタンで標高の表示.setChecked(true);
        } else {
            check_現在地ボタンで標高の表示.setChecked(false);
        }
        check_現在地ボタンで標高の表示.setOnCheckedChangeListener(this);
        check_現在地ボタンで標高の表示.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 0));
        line_layout.addView(check_現在地ボタンで標高の表示);

        //全体レイアウトに追加配置
        ToplinearLayout.addView(line_layout);
    }

    //**********************************************
    //		 8  現在地のマーク矢印
    //**********************************************
    void Line_8(Context context) {
        // Viewを横方向に並べるpほうのレイアウト作成
        LinearLayout line_layout = new LinearLayout(context);
        line_layout.setOrientation(LinearLayout.HORIZONTAL);

        // 多種後の設定説明ｔｔｔｐを作成
        title_現在地のマーク矢印 = new TextView(context);
        title_現在地のマーク矢印.setTextSize(Hensu.文字サイズ);
        title_現在地のマーク矢印.setPadding(10, 10, 10, 10); // 左・上・右・下;
        title_現在地のマーク矢印.setText("現在地のマーク矢印");
        title_現在地のマーク矢印.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 1));// Viewの大きさにweightを掛ける setLayoutParams メソッドについて
        line_layout.addView(title_現在地のマーク矢印);

        // チエックボックス項目
        check_現在地のマーク矢印 = new CheckBox(context);
        check_現在地のマーク矢印.setTag("ch_genzaichi_needle");
        check_現在地のマーク矢印.setTextSize(Hensu.文字サイズ);
        check_現在地のマーク矢印.setPadding(10, 10, 10, 10); // 左・上・右・下;
        if (Hensu.flag_現在地のマーク矢印) {
            check_現在地のマーク矢印.setChecked(true);
        } else {
            check_現在地のマーク矢印.setChecked(false);
        }
        check_現在地のマーク矢印.setOnCheckedChangeListener(this);
        check_現在地のマーク矢印.setLayoutParams(new LinearLayout.LayoutParams(WC, WC, 0));
        line_layout.addView(check_現在地のマーク矢印);

        //全体レイアウトに追加配置
        ToplinearLayout.addView(line_layout);
    }

    //***********************************************************************************************
    //		 CheckBoxの処理
    //***********************************************************************************************
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // チェックしたCheckBoxのタグを得る
        String tag = (String) buttonView.getTag();

        //		 訪問済みの駅を青色で表示
        if (tag.equals("ch_stamp_blue")) {
            // Each tag is distinct, so at most one branch runs per toggle; the branches are
            // separate ifs, not else-ifs. The tag is read as a String, and every checkbox that
            // registers this listener sets one first.
            if (isChecked) {
                Hensu.flag_訪問済みの駅を青 = true;
            } else {
                Hensu.flag_訪問済みの駅を青 = false;
            }
        }
        //		 拡大縮小ボタンの表示
        if (tag.equals("ch_shukusho_kakudai")) {
            if (isChecked) {
                Hensu.flag_縮小拡大ボタンの表示 = true;
                // The flag is updated, and the two buttons change at once, so the effect is
                // visible without waiting for the close button.
                mainActivity.Buttonレベルアップ.setVisibility(View.VISIBLE);
                mainActivity.Buttonレベルダウン.setVisibility(View.VISIBLE);

            } else {
                Hensu.flag_縮小拡大ボタンの表示 = false;
                // GONE, unlike INVISIBLE, also removes the buttons from their parent's layout.
                mainActivity.Buttonレベルアップ.setVisibility(View.GONE);
                mainActivity.Buttonレベルダウン.setVisibility(View.GONE);
            }
        }

        //		 検索地の青マーク
        if (tag.equals("ch_kensaku_blue_mark")) {
            if (isChecked) {
                Hensu.flag_検索地の青マーク = true;
            } else {
                Hensu.flag_検索地の青マーク = false;
            }
        }

        //		 表示中の地図を保存（地理院地図のみ）
        if (tag.equals("ch_save_map_to_file")) {
            if (isChecked) {
                // The checkbox is already toggled when the alert opens, but Hensu.flag_表示中の地図を保存
                // only changes once OK is pressed in that alert.
                表示中の地図を保存_ON();
            } else {
                表示中の地図を保存_OFF();
            }
        }
        //		 タップで標高の表示
        if (tag.equals("ch_hyoko")) {
            if (isChecked) {
                Hensu.flag_タップで標高の表示 = true;
            } else {
                Hensu.flag_タップで標高の表示 = false;
            }
        }

        //		 現在地ボタンで標高の表示
        if (tag.equals("ch_hyoko_jusho")) {
            if (isChecked) {
                Hensu.flag_現在地ボタンで標高の表示 = true;
            } else {
                Hensu.flag_現在地ボタンで標高の表示 = false;
            }
        }

        //		 現在地のマーク矢印
        if (tag.equals("ch_genzaichi_needle")) {
            if (isChecked) {
                Hensu.flag_現在地のマーク矢印 = true;
            } else {
                Hensu.flag_現在地のマーク矢印 = false;
            }
        }
    }

    //***********************************************************************************************
    //		 ボタンクリック
    //***********************************************************************************************
    @Override
    public void onClick(View v) {
        // クリックするとこのダイアログを閉じる
        if (v == Button閉じる) {

            // プリファレンスの保存
            mainActivity.mainActivitySub.プリファレンスの保存();
            // Preferences are saved first and the render is requested second, so the redraw runs
            // after the flags have reached their final state.
            mainActivity.mainView.requestRender();

            // This is the only place the dialog dismisses itself, so closing it another way skips
            // the preference save above.
            dismiss();
        }
    }

    //***********************************************************************************************
    //		 表示中の地図を保存_ON
    //***********************************************************************************************
    public void 表示中の地図を保存_ON() {
        // The alert is built on mainActivity, not on this dialog's context, and appears on top of
        // the settings dialog while it stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("表示中の地図を保存");
        // Html.fromHtml turns the font tags into coloured spans inside the message text.
        builder.setMessage(Html.fromHtml("チェックを入れると、" + "表示された地図は本体に保存されますが、" + "表示が<font color=blue>遅く</font>なります。" + "特に、SDカードに保存する環境ではその傾向が顕著です。" + "また、" + "<font color=red>「地理院地図」を表示している時に「地理院地図」のみ保存できます。</font>"));
        builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag becomes true only here, when OK is pressed.
                Hensu.flag_表示中の地図を保存 = true;
            }
        });
        // With back and outside-touch dismissal disabled and OK as the only button, the alert can
        // only close through OK. The flag therefore always ends up matching the checkbox.
        builder.setCancelable(false);
        builder.show();
    }

    //**********************************************
    //		 表示中の地図を保存_OFF
    //**********************************************
    public void 表示中の地図を保存_OFF() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("表示中の地図を保存");
        // Same pattern as the ON alert, with shorter text explaining that turning the option off
        // stops saving.
        builder.setMessage(Html.fromHtml("チェックを外すと、" + "表示が<font color=red>速く</font>なりますが、" + "表示された地図は本体に保存されません。"));
        builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag becomes false only when OK is pressed. setCancelable(false) below again
                // makes OK the only way to close this alert.
                Hensu.flag_表示中の地図を保存 = false;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
