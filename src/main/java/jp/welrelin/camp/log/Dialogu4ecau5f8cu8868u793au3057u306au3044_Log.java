/*
 * Shows a borderless dialog that warns the device's battery settings may stop log recording, with
 * a checkbox to hide it in future. Each checkbox toggle writes the choice straight to the app's
 * private preferences. OK calls the owning LogDialog's 測位間隔の設定_ログ開始 and closes, while cancel only
 * closes. The message is HTML, and its img tag is resolved to a drawable resource by name.
 */
package jp.welrelin.camp.log;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class Dialogu4ecau5f8cu8868u793au3057u306au3044_Log extends Dialog implements View.OnClickListener{
    MainActivity mainActivity = null;
    LogDialog logDialog = null;
    TextView textViewメッセージ = null;
    Button buttonOK = null;
    Button buttonCancel = null;
    CheckBox checkBox = null;

    //---------------------------------
    public Dialogu4ecau5f8cu8868u793au3057u306au3044_Log(MainActivity b_mainActivity, LogDialog b_logDialog) {
        super(b_mainActivity);
        mainActivity = b_mainActivity;
        logDialog = b_logDialog;
    }

    //---------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //タイトルバーなし
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background is drawn, without the
        // default dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView( R.layout.dialog_kongo_hyoji_sinai );


        textViewメッセージ = (TextView) findViewById(R.id.dialgo_kongo_hyoji_sinai_text_message);
        checkBox = (CheckBox) findViewById(R.id.dialgo_kongo_hyoji_sinai_checkbox);
        checkBox.setOnClickListener(this);
        // The ImageGetter is called once for each img tag with its src value, and
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks.
        Spanned spanned = HtmlCompat.fromHtml(
                "<img src='eki_80' width='10%' height='10%' padding='10%'>"
                + "　端末のバッテリ関連の設定で、<font color=red>ログが記録できない</font>場合があります。"
                + "<br><br>"
                + "設定　→　アプリ<br>"
                + "キャンプ場　→　バッテリ<br>"
                + "<font color=red>制限なし</font><br>"
                + "に設定してください。"
                + "<br><br>機種により手順が違う場合があります。"
                , HtmlCompat.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() { @Override

        public Drawable getDrawable(String s) {

            // getIdentifier turns the src text into a drawable id in this app's package, and it
            // returns 0 when no such resource exists.
            int id = mainActivity.getResources().getIdentifier(

                    s, "drawable", mainActivity.getPackageName());

            Drawable d = mainActivity.getResources().getDrawable(id);

            // The image span draws at the drawable's bounds, so without this the picture would
            // have zero size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            return d;

        }}, null);

        textViewメッセージ.setText(spanned);


        buttonCancel = (Button) findViewById(R.id.dialgo_kongo_hyoji_sinai_button_cancel);
        buttonCancel.setOnClickListener(this);
        buttonOK = (Button) findViewById(R.id.dialgo_kongo_hyoji_sinai_button_ok);
        buttonOK.setOnClickListener(this);
    }

    //---------------------------------
    @Override
    public void onClick(View view) {
        if( view == checkBox){
            if( checkBox.isChecked() ){
                // The flag is saved on each toggle rather than on OK, so the choice persists even
                // if the user then cancels. commit writes synchronously.
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE).edit();
                editor.putBoolean("flag_ログ記録注意_今後表示しない",true);
                editor.commit();
            }else{
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE).edit();
                editor.putBoolean("flag_ログ記録注意_今後表示しない",false);
                editor.commit();
            }
        }

        // Only OK starts logging through the owning LogDialog, and cancel closes without starting
        // it.
        if( view == buttonOK){
            logDialog.測位間隔の設定_ログ開始();
            this.dismiss();
        }
        if( view == buttonCancel){
            this.dismiss();
        }


    }
}
