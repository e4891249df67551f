/*
 * Shows a message dialog that the back key cannot cancel. A table layout holds a centered message
 * row above a centered OK button. The dialog listens to its own button, so only pressing OK
 * dismisses it. setFont can resize the message after construction.
 */
package jp.welrelin.camp.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class DialogMessage
        extends Dialog
        implements View.OnClickListener {
        TextView TextViewMessage = null;
        Button ButtonOK = null;

        public DialogMessage(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setCancelable(false);
        TableLayout tableLayout = new TableLayout(context);
        // Column 0 is the only column used, so stretching it widens both single-cell rows to the
        // full table width.
        tableLayout.setColumnStretchable(0, true);
        setContentView(tableLayout);

        TableRow tableRow = new TableRow(context);
        this.TextViewMessage = new TextView(context);
        // The message is drawn 3 units larger than Hensu.文字サイズ, which the button uses as is;
        // setTextSize(float) takes scaled pixels.
        this.TextViewMessage.setTextSize(Hensu.文字サイズ + 3.0F);
        // Gravity.CENTER centers the text both ways.
        this.TextViewMessage.setGravity(Gravity.CENTER);
        this.TextViewMessage.setText(message);
        tableRow.addView(this.TextViewMessage);
        tableRow.setHorizontalGravity(Gravity.CENTER);
        tableLayout.addView(tableRow);

        tableRow = new TableRow(context);
        this.ButtonOK = new Button(context);
        this.ButtonOK.setTextSize(Hensu.文字サイズ);
        this.ButtonOK.setText("ＯＫ");
        this.ButtonOK.setOnClickListener(this);
        tableRow.addView(this.ButtonOK);
        tableRow.setHorizontalGravity(Gravity.CENTER);
        tableLayout.addView(tableRow);
    }

    /**
     * Replaces the constructor's size; TextViewMessage is assigned in the constructor, so this
     * works on any constructed dialog.
     */
    public void setFont(int size) {
        this.TextViewMessage.setTextSize(size);
    }

    public void onClick(View v) {
        // Compared by identity because the dialog itself is the listener; clicks from any other
        // view are ignored.
        if (v == this.ButtonOK) {
            dismiss();
        }
    }
}
