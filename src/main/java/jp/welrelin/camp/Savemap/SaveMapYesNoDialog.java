/*
 * Asks the user to confirm stopping the download with OK and Cancel buttons laid out in two
 * stretchable columns. Each button writes its choice to SaveMapActivity.flag_finish, true for OK
 * and false for Cancel, then dismisses. Whatever listens for the dismissal, such as
 * SaveMapProgressDialog, reads the flag at that point.
 */
package jp.welrelin.camp.Savemap;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

public class SaveMapYesNoDialog extends Dialog implements View.OnClickListener{
    SaveMapActivity saveMapActivity = null;
    Button ButtonOK = null;
    Button ButtonCancel = null;

    public SaveMapYesNoDialog(Context context) {
        super(context);

        // The context must be a SaveMapActivity, because the buttons write its flag_finish.
        saveMapActivity = (SaveMapActivity) context;

        // ダイアログのタイトルを設定
        setTitle("中止します。");
        // Not cancelable, so the dialog closes only through a button and flag_finish is always
        // written first.
        setCancelable(false);

        // テーブルレイアウトを作成する
        TableLayout tl = new TableLayout(context);

        // 最初の列を広がるようにする。
        tl.setColumnStretchable(0, true);
        tl.setColumnStretchable(1, true);

        // ダイアログの中身をテーブルレイアウトにする。
        setContentView(tl);

        // テーブルの行を作成する。
        TableRow tr = new TableRow(context);

        ButtonOK = new Button(context);
        ButtonOK.setText("ＯＫ");
        ButtonOK.setOnClickListener(this);

        ButtonCancel = new Button(context);
        ButtonCancel.setText("キャンセル");
        ButtonCancel.setOnClickListener(this);

        tr.addView(ButtonOK);
        tr.addView(ButtonCancel);

        // テーブルの行をテーブルに追加する。
        tr.setHorizontalGravity(Gravity.CENTER);
        tl.addView(tr);

    }

    @Override
    public void onClick(View v) {
        if (v == ButtonOK) {
            // The flag is set before dismiss because the dismiss listener reads it as soon as the
            // dialog closes.
            saveMapActivity.flag_finish=true;
            dismiss();
        }else if (v == ButtonCancel) {
            saveMapActivity.flag_finish=false;
            dismiss();
        }
    }
}
