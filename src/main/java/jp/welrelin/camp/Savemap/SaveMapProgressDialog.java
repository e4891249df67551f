/*
 * Builds in code a progress box for the map download. It is a table with four label/value rows,
 * for file count, progress, elapsed time and required time, above a stop button. The value fields
 * start at "0", "0%", "0秒" and "0秒" and are package-private, so classes in this package can
 * rewrite them. Stop opens SaveMapYesNoDialog, and this box closes itself only if that dialog
 * leaves SaveMapActivity.flag_finish set to true.
 */
package jp.welrelin.camp.Savemap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The context must be a SaveMapActivity, because the constructor casts it and the stop flow reads
 * its flag_finish.
 */
public class SaveMapProgressDialog extends Dialog implements View.OnClickListener {

    SaveMapActivity saveMapActivity = null;

    //プログレスの文字列
    TextView tvファイル数_title=null;TextView tvファイル数_value=null;
    TextView tv進捗状況_title=null;TextView tv進捗状況_value=null;
    TextView tv経過時間_title=null;TextView tv経過時間_value=null;
    TextView tv所要時間_title=null;TextView tv所要時間_value=null;

    //ボタン
    Button Button中止=null;

    private final int WC = TableRow.LayoutParams.WRAP_CONTENT;			// レイアウトの高さを中身に合わせる。
    /**
     * Column 1, the values, is made stretchable, so these row parameters let each row fill the
     * table width while staying as tall as its content.
     */
    private final int FP = TableRow.LayoutParams.FILL_PARENT;			// レイアウトの高さを親に合わせる。


    public SaveMapProgressDialog(Context context) {
        super(context);

        saveMapActivity = (SaveMapActivity) context;

        // ダイアログのタイトルを設定
        setTitle("地図をダウンロード中");

        // テーブルレイアウトを作成する
        TableLayout tl = new TableLayout(context);

        // ２列目を広がるようにする。
        tl.setColumnStretchable(1, true);

        setContentView(tl);

        // テーブルの行のレイアウトを作成する。
        TableRow.LayoutParams rp0 = new TableRow.LayoutParams();
        // Value cells span one column, while the stop button uses rp1 with span 2 so it covers
        // both the label and value columns.
        rp0.span = 1;
        TableRow.LayoutParams rp1 = new TableRow.LayoutParams();
        rp1.span = 2;

        // Value cells get 10 dp of left padding converted to pixels. For example, a density of 2.0
        // gives 20 px. The label cells use a raw 10 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (10 * scale);
        int padding=10;

        // テーブルの行1を作成する。
        TableRow tr1 = new TableRow(context);

        tvファイル数_title = new TextView(context);
        tvファイル数_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvファイル数_title.setPadding(padding, 10, 10, 10);
        tvファイル数_title.setText("ファイル数");
        tvファイル数_value = new TextView(context);
        tvファイル数_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // A translucent grey background marks the value cells apart from their labels.
        tvファイル数_value.setBackgroundColor(Color.argb(100, 200, 200, 200));
        tvファイル数_value.setGravity(Gravity.LEFT);
        tvファイル数_value.setPadding(pixels, 10, 10, 10);
        tvファイル数_value.setText("0");

        tr1.addView(tvファイル数_title);
        tr1.addView(tvファイル数_value, rp0);

        tl.addView(tr1, new TableLayout.LayoutParams(FP, WC));

        // テーブルの行2を作成する。
        TableRow tr2 = new TableRow(context);

        tv進捗状況_title = new TextView(context);
        tv進捗状況_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv進捗状況_title.setPadding(padding, 10, 10, 10);
        tv進捗状況_title.setText("進捗状況");
        tv進捗状況_value = new TextView(context);
        tv進捗状況_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv進捗状況_value.setBackgroundColor(Color.argb(100, 200, 200, 200));
        tv進捗状況_value.setGravity(Gravity.LEFT);
        tv進捗状況_value.setPadding(pixels, 10, 10, 10);
        tv進捗状況_value.setText("0%");

        tr2.addView(tv進捗状況_title);
        tr2.addView(tv進捗状況_value, rp0);

        tl.addView(tr2, new TableLayout.LayoutParams(FP, WC));

        // テーブルの行3を作成する。
        TableRow tr3 = new TableRow(context);

        tv経過時間_title = new TextView(context);
        tv経過時間_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv経過時間_title.setPadding(padding, 10, 10, 10);
        tv経過時間_title.setText("経過時間");
        tv経過時間_value = new TextView(context);
        tv経過時間_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv経過時間_value.setBackgroundColor(Color.argb(100, 200, 200, 200));
        tv経過時間_value.setGravity(Gravity.LEFT);
        tv経過時間_value.setPadding(pixels, 10, 10, 10);
        tv経過時間_value.setText("0秒");

        tr3.addView(tv経過時間_title);
        tr3.addView(tv経過時間_value, rp0);

        tl.addView(tr3, new TableLayout.LayoutParams(FP, WC));

        // テーブルの行4を作成する。
        TableRow tr4 = new TableRow(context);

        tv所要時間_title = new TextView(context);
        tv所要時間_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv所要時間_title.setPadding(padding, 10, 10, 10);
        tv所要時間_title.setText("所要時間");
        tv所要時間_value = new TextView(context);
        tv所要時間_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv所要時間_value.setBackgroundColor(Color.argb(100, 200, 200, 200));
        tv所要時間_value.setGravity(Gravity.LEFT);
        tv所要時間_value.setPadding(pixels, 10, 10, 10);
        tv所要時間_value.setText("0秒");

        tr4.addView(tv所要時間_title);
        tr4.addView(tv所要時間_value, rp0);

        tl.addView(tr4, new TableLayout.LayoutParams(FP, WC));

        // テーブルの行5を作成する。
        TableRow tr5 = new TableRow(context);

        Button中止=new Button(context);
        Button中止.setText("中止");
        Button中止.setOnClickListener(this);
        // rp1 makes the button span the full two-column width of the table.
        tr5.addView(Button中止,rp1);

        // テーブルの行をテーブルに追加する。
        tl.addView(tr5, new TableLayout.LayoutParams(FP, WC));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Shows the confirmation dialog and waits for it to close. Its OK or Cancel button sets
        // flag_finish before dismissing, so the listener reads the user's choice.
        if (v == Button中止) {
            SaveMapYesNoDialog smyd = new SaveMapYesNoDialog(saveMapActivity);
            smyd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On cancel, flag_finish is false and the progress box stays open.
                    if (saveMapActivity.flag_finish){
                        SaveMapProgressDialog.this.dismiss();
                    }
                }
            });
            smyd.show();
        }
    }
}
