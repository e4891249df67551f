/*
 * Shows a non-cancelable "download finished" box built in code as a two-row table, with the
 * message on the first row and an OK button on the second. Pressing OK closes the box and finishes
 * the SaveMapActivity that was passed in as context, so that activity ends only through this
 * button.
 */
package jp.welrelin.camp.Savemap;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class SaveMapFinishDialog extends Dialog implements View.OnClickListener {
    SaveMapActivity saveMapActivity = null;
    TextView TextViewMessage = null;
    Button ButtonOK = null;

    public SaveMapFinishDialog(Context context) {
        super(context);

        // The context must be a SaveMapActivity, or this cast throws. It is kept so onClick can
        // finish it.
        saveMapActivity = (SaveMapActivity) context;

        // ダイアログのタイトルを設定
        setTitle("保存");
        // Back or outside taps cannot close it, so OK is the only way out and always ends the
        // activity.
        setCancelable(false);

        // テーブルレイアウトを作成する
        TableLayout tl = new TableLayout(context);

        // 最初の列を広がるようにする。
        tl.setColumnStretchable(0, true);

        // ダイアログの中身をテーブルレイアウトにする。
        setContentView(tl);

        // テーブルの行を作成する。
        TableRow tr1 = new TableRow(context);

        TextViewMessage = new TextView(context);
        TextViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        TextViewMessage.setGravity(Gravity.CENTER);
        TextViewMessage.setText("ダウンロードが完了しました。");
        tr1.addView(TextViewMessage);

        // テーブルの行をテーブルに追加する。
        tr1.setHorizontalGravity(Gravity.CENTER);
        tl.addView(tr1);

        TableRow tr2 = new TableRow(context);

        ButtonOK = new Button(context);
        ButtonOK.setText("ＯＫ");
        ButtonOK.setOnClickListener(this);
        tr2.addView(ButtonOK);

        // テーブルの行をテーブルに追加する。
        tr2.setHorizontalGravity(Gravity.CENTER);
        tl.addView(tr2);
    }

    @Override
    public void onClick(View v) {
        if (v == ButtonOK) {
            // Dismisses first, then finishes the owning activity.
            dismiss();
            saveMapActivity.finish();
        }
    }
}
