/*
 * Shows a notice about exporting visit records before reinstalling, then opens WebStampDialog for
 * the station id and name it was given. Both buttons open the stamp dialog and then close this
 * one. The "do not show again" button first sets Hensu.flag_訪問記録について to false and saves it to the
 * shared preferences, so EkiWebDialog's stamp button skips this notice from then on.
 */
package jp.welrelin.camp.Web;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.welrelin.camp.R;
import jp.welrelin.camp.WebStampDialog.WebStampDialog;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class EkiWebDialogAlertDialog extends Dialog implements View.OnClickListener {


    Button ButtonＯＫ = null;
    Button Button今後表示しない = null;
    TextView textView内容 = null;
    int eki_id;
    String name;

    MainActivity mainActivity;

    public EkiWebDialogAlertDialog(MainActivity activity,int _eki_id,String _name) {
        super(activity);
        mainActivity = activity;
        eki_id = _eki_id;
        name = _name;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("訪問記録についての注意");
        setContentView(R.layout.ekiweb_activity_alert_dialog);

        textView内容 = (TextView) findViewById(R.id.ekiwebActivity_alert_dialog_textview);
        // Html.fromHtml renders the font tag, so the export instruction appears in red.
        textView内容.setText(Html.fromHtml("再インストールする場合は、前もって必ず、<font color='red'>" + "[訪問記録のエクスポート]を実行</font>してください。「訪問記録のインポート」を実行しても記録は再現できません。再インストールした場合は、必ず記録する前に、「訪問記録のインポート」してください。"));

        ButtonＯＫ = (Button) findViewById(R.id.ekiwebActivity_alert_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);

        Button今後表示しない = (Button) findViewById(R.id.ekiwebActivity_alert_dialog_button_not_show);
        Button今後表示しない.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {

        // Opening the stamp dialog before dismissing keeps a dialog on screen the whole time.
        if (v == ButtonＯＫ) {

            //コンストラクタで受け取ったデータを渡す。
            WebStampDialog webStampDialog = new WebStampDialog(mainActivity,eki_id,name);
            webStampDialog.setCancelable(false);
            webStampDialog.setTitle("訪問記録");
            webStampDialog.show();

            //アラートダイアログを閉じる
            this.dismiss();//閉じる
        }


        else if (v == Button今後表示しない) {

            //今後表示しないボタンが押された

            Hensu.flag_訪問記録について = false;

            // The same preferences file and key are written, and commit makes the choice persist
            // across restarts.
            SharedPreferences pref = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("flag_訪問記録について", Hensu.flag_訪問記録について);
            editor.commit();


            //コンストラクタで受け取ったデータを渡す。
            WebStampDialog webStampDialog = new WebStampDialog(mainActivity,eki_id,name);
            webStampDialog.setCancelable(false);
            webStampDialog.setTitle("訪問記録");
            webStampDialog.show();


            //アラートダイアログを閉じる
            this.dismiss();//閉じる


        }
    }


}
