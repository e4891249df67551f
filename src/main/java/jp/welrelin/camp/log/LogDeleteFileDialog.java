/*
 * Confirmation dialog that deletes every row of the tracklog table through the shared Hensu
 * database handle when OK is pressed, and only closes on Cancel. The constructor builds one table
 * row holding both buttons and disables cancelling, so the dialog stays open until one of them is
 * pressed.
 */
package jp.welrelin.camp.log;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class LogDeleteFileDialog extends Dialog implements View.OnClickListener
{
	MainActivity mainActivity = null;
	Button ButtonOK = null;
	Button ButtonCancel = null;

	public LogDeleteFileDialog(Context context, String title)
	{
		super(context);
		// The context must be a MainActivity, or this cast throws ClassCastException.
		mainActivity = (MainActivity)context;
		setTitle(title);
		setCancelable(false);

		TableLayout hozon_dialog = new TableLayout(context);
		hozon_dialog.setColumnStretchable(0, true);
		hozon_dialog.setColumnStretchable(1, true);
		setContentView(hozon_dialog);

		TableRow B_ok_cancel = new TableRow(context);

		ButtonOK = new Button(context);
		ButtonOK.setText("ＯＫ");
		ButtonOK.setOnClickListener(this);

		ButtonCancel = new Button(context);
		ButtonCancel.setText("キャンセル");
		ButtonCancel.setOnClickListener(this);

		B_ok_cancel.addView(ButtonOK);
		B_ok_cancel.addView(ButtonCancel);
		B_ok_cancel.setHorizontalGravity(Gravity.CENTER);
		hozon_dialog.addView(B_ok_cancel);
	}

	@Override
	public void onClick(View v)
	{
		if(v==ButtonOK)
		{
			// The statement has no where clause, so the whole tracklog table is emptied before the
			// dialog closes.
			Hensu.DB.execSQL("delete from tracklog");
			dismiss();
		}
		else if(v==ButtonCancel)
		{
			dismiss();
		}
	}
}
