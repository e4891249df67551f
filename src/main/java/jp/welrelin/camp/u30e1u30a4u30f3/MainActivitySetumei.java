/*
 * Builds an alert whose HTML message is rendered by Html.fromHtml, with the key words in red. The
 * positive button hands over to mainActivity.mainActivityPermission.位置情報の利用の確認. The negative
 * button has a null listener, so the alert simply closes.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

/**
 * Explains why the app uses location. Accepting goes on to the permission request; cancelling
 * only closes the dialog.
 */
public class MainActivitySetumei extends AlertDialog {

    MainActivity mainActivity;

    public MainActivitySetumei(final MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;

        setTitle("アプリの利用について");
        setMessage(Html.fromHtml("<html><p>" +
                "<BIG>■</BIG>このアプリは、<font color=red>現在地</font>を地図上に表示し、" +
                "現在地の標高や住所、近くのキャンプ場を調べるために、<font color=red>位置情報</font>を使用します。" +
                "</p><p>" +
                "<BIG>■</BIG>位置情報の利用を許可しない場合は、現在地に関する機能は使えません。" +
                "</p></html>"));
        // Back and outside taps are ignored, so one of the two buttons has to be pressed.
        setCancelable(false);

        setButton(BUTTON_POSITIVE, "同意する", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 位置情報に関する利用の許可
                mainActivity.mainActivityPermission.位置情報の利用の確認();
            }
        });
        setButton(BUTTON_NEGATIVE, "キャンセル", (DialogInterface.OnClickListener) null);
    }
}
