/*
 * Edits the memo of one place on top of TorokuchiMemoDialog. The edit box starts with the parent's
 * displayed memo. Save hides the keyboard and asks for confirmation. On yes, the text goes to the
 * parent's memo view and to the memo column of torokupoints, and this dialog closes. Cancel closes
 * without writing.
 */
package jp.welrelin.camp.TorokuchiMemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class TorokuchiMemoDialogEditMemo extends Dialog implements View.OnClickListener {
    MainActivity mainActivity = null;
    TorokuchiMemoDialog torokuchiDialogMemo = null;
    public EditText EditTextメモ = null;
    Button Button閉じる = null;
    Button Button更新 = null;
    public int place_no = 0;

    /**
     * The layout is built in the constructor, so EditTextメモ exists before show; the parent's
     * OnShowListener relies on this to show the keyboard.
     */
    public TorokuchiMemoDialogEditMemo(Context context, TorokuchiMemoDialog torokuchiDialogMemo,int place_no) {
        super(context);
        mainActivity = (MainActivity) context;
        this.torokuchiDialogMemo = torokuchiDialogMemo;
        this.place_no=place_no;
        setTitle("メモの更新");
        setContentView(R.layout.torokuchi_memo_dialog_edit_memo);

//        　メイングループ
        mainLayout = (LinearLayout) findViewById(R.id.torokuchi_memo_dialog_edit_memo_layout_main);
        inputMethodManager =
                (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

//      　メモの編集ボックスの作成
        EditTextメモ = (EditText) findViewById(R.id.torokuchi_memo_dialog_edit_memo_edit_memo);
        // Starts from the text shown in the parent, not from the database.
        EditTextメモ.setText(this.torokuchiDialogMemo.TextViewメモ.getText());



//     ダイアログを閉じるのクリックリスナー
        Button閉じる = (Button) findViewById(R.id.torokuchi_memo_dialog_edit_memo_cancel_button);
        Button閉じる.setOnClickListener(this);


//      メモを更新するのクリックリスナー
        Button更新 = (Button) findViewById(R.id.torokuchi_memo_dialog_edit_memo_save_button);
        Button更新.setOnClickListener(this);


    }


    /**
     * Nothing is built here because the constructor already did all the setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    //      クリックリスナー
    @Override
    public void onClick(View v) {

        if (v == Button閉じる) {
            dismiss();
        } else if (v == Button更新) {
            // Hides the keyboard before the confirmation alert appears.
            InputMethodManager inputMethodManager= (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
            メモの更新の実行();
        }


    }

    private void メモの更新の実行() {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
            dialog.setTitle("確認");
            dialog.setMessage("メモを更新します。");

            dialog.setPositiveButton("はい", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Tabs become four spaces ("a\tb" becomes "a    b"); the same text goes to the
                    // view and to the database, so the two match.
                    torokuchiDialogMemo.TextViewメモ.setText(EditTextメモ.getText().toString().replace("\t", "    "));
//                    update
                    ContentValues データ１ = new ContentValues();
 // データの内容変更
                    データ１.put("memo"     , EditTextメモ.getText().toString().replace("\t", "    "));
                    // The id is looked up from ListPlace at place_no when OK is pressed. Only a
                    // negative result is logged.
                    long result = Hensu.DB.update("torokupoints",データ１,"_id = " + Hensu.Class登録地.ListPlace.get(place_no)._id , null);
                    // 更新に失敗した場合
                    if(result < 0){
                        Log.e(
                                "データの更新に失敗",
                                "データの更新に失敗" + Hensu.Class登録地.ListPlace.get(place_no)._id
                        );
                    }

                    TorokuchiMemoDialogEditMemo.this.dismiss();
                }
            });
            // A null listener just closes the alert, leaving the edit dialog open with its text.
            dialog.setNegativeButton("キャンセル", null);
            dialog.setCancelable(false);    //　背面をタッチしてもダイアログを閉じない
            dialog.show();

    }


    ///    タッチされたらキーボードを閉じる
    private LinearLayout mainLayout;
    private InputMethodManager inputMethodManager;

    /**
     * Touches that no child view consumes arrive here: the keyboard is hidden and focus moves to
     * the layout. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        inputMethodManager.hideSoftInputFromWindow(
                mainLayout.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // レイアウトにフォーカスを移す
        mainLayout.requestFocus();

        return false;
    }
}
