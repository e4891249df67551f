/*
 * Edits the memo of one visit record listed in StampKirokuDialog. The constructor takes the stamp
 * id, the current memo and the row's position in that dialog's ListData. onCreate sizes the
 * window, fills the text box and wires the buttons. Saving turns tabs into four spaces, writes the
 * memo to the in-memory row, notifies the list adapter, updates the stamp row by id and then
 * closes.
 */
package jp.welrelin.camp.StampKiroku;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class StampKirokuEditDialog extends Dialog implements View.OnClickListener {

    MainActivity mainActivity=null;
    StampKirokuDialog stampKirokuDialog=null;
    public EditText EditTextメモ=null;
    Button Buttonキャンセル=null;
    Button Button更新=null;

    /**
     * Concatenated into the update's where clause, so it must be the numeric _id in text form.
     */
    public String stamp_id="";
    public String memo="";

    /**
     * Index into stampKirokuDialog.ListData. It must refer to the list shown when this dialog
     * opened, or the title and saved memo go to the wrong row.
     */
    public int position=0;

    private InputMethodManager inputMethodManager;
    private LinearLayout linearLayout;


    public StampKirokuEditDialog(Context context,
                                 StampKirokuDialog stampKirokuDialog,
                                 String stamp_id,
                                 String memo,
                                 int position) {

        super(context);
        this.mainActivity=(MainActivity)context;
        this.stampKirokuDialog=stampKirokuDialog;
        this.stamp_id=stamp_id;
        this.memo=memo;
        this.position=position;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the row at position, so ListData must not have been replaced or shortened since
        // this dialog was created.
        setTitle("メモ　"+stampKirokuDialog.ListData.get(position).getName());


        setContentView(R.layout.stamp_kiroku_edit_dialog);

        linearLayout = (LinearLayout)findViewById(R.id.stamp_kiroku_edit_dialog_layout_main);

        //InputMethodManager取得
        inputMethodManager = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);


        //画面サイズに合わせる
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The window is a square of 90% of one screen side. In landscape the real height is the
        // shorter side; in portrait the width is. E.g. a 1080×2340 portrait screen gives a 972×972
        // window.
        if( Hensu.flag_画面よこ ){
            attributes.width = (int) (metrics.heightPixels * 0.9f);
            attributes.height = (int) (metrics.heightPixels * 0.9f);
            getWindow().setAttributes(attributes);
        }

        else {
            attributes.width = (int) (metrics.widthPixels * 0.9f);
            attributes.height = (int) (metrics.widthPixels * 0.9f);
            getWindow().setAttributes(attributes);
        }

        // getWindow().setAttributes(attributes) が抜けていると、window のパラメータの改変が反映されません
        getWindow().setAttributes(attributes);


        EditTextメモ=(EditText)findViewById(R.id.stamp_kiroku_edit_dialog_edit_memo);
        EditTextメモ.setText(memo);


        Buttonキャンセル=(Button)findViewById(R.id.stamp_kiroku_edit_dialog_cancel_button);
        Buttonキャンセル.setOnClickListener(this);

        Button更新=(Button)findViewById(R.id.stamp_kiroku_edit_dialog_save_button);
        Button更新.setOnClickListener(this);

    }

    @Override
    public void onClick(View v){
        if(v==Buttonキャンセル){
            dismiss();
        }
        else if(v==Button更新){
            //ソフトキーボードを閉じる
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            メモの更新の実行();
        }
    }


    /**
     * Runs the same save steps as メモの更新の実行, but only after the user confirms. The confirmation
     * cannot be cancelled by tapping outside it, and its negative button only closes it.
     */
    private void メモの更新の実行_AlertDialog( ){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
        alertDialogBuilder.setTitle("確認");
        alertDialogBuilder.setMessage("メモを更新します。");
        alertDialogBuilder.setPositiveButton("はい",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                //キャンプ場の情報を更新
                stampKirokuDialog.ListData.get(position).setMemo(EditTextメモ.getText().toString().replace("\t","    "));
                stampKirokuDialog.stampKirokuAdapter.notifyDataSetChanged();

                ContentValues cv = new ContentValues();
                cv.put( "memo", EditTextメモ.getText().toString().replace("\t","    ") );

                if( Hensu.DB.update( "stamp", cv, "_id = " + stamp_id, null ) < 0 ) {
                    Log.e("データの更新に失敗", "データの更新に失敗" + stamp_id);
                }
                dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("キャンセル",null);
        alertDialogBuilder.setCancelable(false);        //モーダルにする。

        // ﾀﾞｲｱﾛｸﾞの作成と表示
        alertDialogBuilder.show();
    }

    private void メモの更新の実行(){

        //キャンプ場の情報を更新
        stampKirokuDialog.ListData.get(position).setMemo(EditTextメモ.getText().toString().replace("\t","    "));
        stampKirokuDialog.stampKirokuAdapter.notifyDataSetChanged();

        ContentValues cv = new ContentValues();
        cv.put( "memo", EditTextメモ.getText().toString().replace("\t","    ") );

        // update returns the number of rows changed. A negative result is logged, and the dialog
        // closes either way.
        if( Hensu.DB.update( "stamp", cv, "_id = " + stamp_id, null ) < 0 ) {
            Log.e("データの更新に失敗", "データの更新に失敗" + stamp_id);
        }
        dismiss();
    }

    //キーボードを閉じる
    @Override
    public boolean onTouchEvent( MotionEvent event ){
        // Any touch that reaches the dialog hides the keyboard and moves focus off the text box to
        // the main layout. Returning false reports the event as not consumed.
        inputMethodManager.hideSoftInputFromWindow( linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        // フォーカスを外す
        linearLayout.requestFocus();
        return false;
    }

}
