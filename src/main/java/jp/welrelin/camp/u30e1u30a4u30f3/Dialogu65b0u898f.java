/*
 * Builds a dialog in code with an explanation and an OK button, both sized by Hensu.文字サイズ. The
 * dialog cannot be cancelled, so OK is the only way out, and OK always leads on to the system
 * folder picker.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Android 11 以上の新規インストール: 写真等のデータを保存するフォルダを利用者に選んでもらう。
 * OK starts the folder picker; MainActivity's request_open_new_install branch checks the chosen
 * tree, makes camp/Camera/torokuchi and stores Welrelin_Uri.
 */
public class Dialogu65b0u898f extends Dialog implements View.OnClickListener {
    MainActivity mainActivity;
    Button ButtonOK = null;

    public Dialogu65b0u898f(MainActivity a) {
        super(a);
        mainActivity = a;
        setTitle("データの保存先");
        // Back and outside taps are ignored, so the user has to go through OK.
        setCancelable(false);

        LinearLayout layout = new LinearLayout(a);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        TextView TextViewMessage = new TextView(a);
        TextViewMessage.setTextSize(Hensu.文字サイズ);
        TextViewMessage.setText("写真・登録地・ログ等のデータは、選んだフォルダの中の「camp」フォルダに保存します。"
                + "次の画面で保存先のフォルダを選び、「このフォルダを使用」を押してください。");
        layout.addView(TextViewMessage);

        ButtonOK = new Button(a);
        ButtonOK.setTextSize(Hensu.文字サイズ);
        ButtonOK.setText("ＯＫ");
        ButtonOK.setOnClickListener(this);
        layout.addView(ButtonOK);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void onClick(View v) {
        if (v == ButtonOK) {
            // The dialog closes before the picker starts. The chosen tree comes back to
            // MainActivity's onActivityResult under request_open_new_install, not to this dialog.
            dismiss();
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            mainActivity.startActivityForResult(intent, MainActivity.request_open_new_install);
        }
    }
}
