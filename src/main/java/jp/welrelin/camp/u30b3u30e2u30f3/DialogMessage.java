/*
 * Builds a dialog that the user cannot cancel, holding one stretched table column. The first row
 * shows a centered message in Hensu.文字サイズ + 3, and the second row holds an OK button in
 * Hensu.文字サイズ. Clicking OK dismisses the dialog through onClick.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class DialogMessage extends Dialog implements View.OnClickListener {
	TextView TextViewMessage = null;
	Button ButtonOK = null;


	public DialogMessage(Context context, String タイトル, String message) {
		super(context);
		setTitle(タイトル);
		setCancelable(false);
		TableLayout layout = new TableLayout(context);
		// Stretching column 0 lets each row span the dialog width so the centered views sit in the
		// middle.
		layout.setColumnStretchable(0, true);
		setContentView(layout);

		TableRow row_message = new TableRow(context);
		TextViewMessage = new TextView(context);
		TextViewMessage.setTextSize(Hensu.文字サイズ + 3);
		TextViewMessage.setGravity(Gravity.CENTER);
		TextViewMessage.setText(message);
		row_message.addView(TextViewMessage);
		row_message.setHorizontalGravity(Gravity.CENTER);
		layout.addView(row_message);

		TableRow row_ok = new TableRow(context);
		ButtonOK = new Button(context);
		ButtonOK.setTextSize(Hensu.文字サイズ);
		ButtonOK.setText("ＯＫ");
		ButtonOK.setOnClickListener(this);
		row_ok.addView(ButtonOK);
		row_ok.setHorizontalGravity(Gravity.CENTER);
		layout.addView(row_ok);
	}

	/**
	 * フォントサイズを変更します。
	 * 
	 * @param size
	 *            フォントサイズ
	 */

	public void setFont(int size) {
		// Changes only the message text; the OK button keeps its size.
		TextViewMessage.setTextSize(size);

	}

	public void onClick(View v) {
		if (v == ButtonOK) {
			dismiss();
		}
	}
}
