/*
 * Edits the name of one registered place in a small dialog. The constructor builds the layout and
 * copies the name shown in the parent dialog's TextView名前 into the editor. The save button hides
 * the keyboard and asks for confirmation. On はい the new name goes to that TextView, to the
 * ListPlace entry at place_no and to the name column of its torokupoints row, and
 * Hensu.flag_登録地のアイコン追加 is raised. 画像の変更 runs for the entry before the write, and again after a
 * non-negative result.
 */
package jp.welrelin.camp.TorokuchiMemo_Doc;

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

//登録地の名前の編集
public class TorokuchiMemoDialogEditName_Doc extends Dialog implements View.OnClickListener{

    MainActivity mainActivity = null;

    /**
     * Parent dialog whose name TextView is read at construction and overwritten on save.
     */
    TorokuchiMemoDialog_Doc torokuchiDialogMemo = null;
    public EditText EditText名前      = null;
    Button Buttonキャンセル           = null;
    Button Button更新             = null;

    //タッチでキーボードを隠すためのレイアウトとIME
    private LinearLayout mainLayout;
    private InputMethodManager inputMethodManager;

    /**
     * Index into Hensu.Class登録地.ListPlace; the entry there is renamed and its _id picks the row to
     * update, so it must stay valid until the confirmation is answered.
     */
    public int place_no = 0;

    //コンストラクタ
    public TorokuchiMemoDialogEditName_Doc(Context context, TorokuchiMemoDialog_Doc torokuchiDialogMemo, int place_no) {
        super(context);

        // The context must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity)context;

        this.torokuchiDialogMemo = torokuchiDialogMemo;

        this.place_no    = place_no;


        //タイトルの設定
        this.setTitle("名前の更新");

        // The layout is set in the constructor, so the views below exist as soon as the dialog
        // object is built, before it is shown.
        this.setContentView(R.layout.torokuchi_memo_dialog_edit_name);

        //タッチでキーボードを隠すためのレイアウトとIME
        mainLayout           = findViewById(R.id.torokuchi_memo_dialog_edit_name_layout_main);
        inputMethodManager   = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);


        EditText名前 = findViewById(R.id.torokuchi_memo_dialog_edit_name_edit_name);
        EditText名前.setText(torokuchiDialogMemo.TextView名前.getText());
        // Selecting all on focus lets the user replace the old name by typing straight away.
        EditText名前.setSelectAllOnFocus(true);

        Buttonキャンセル = findViewById(R.id.torokuchi_memo_dialog_edit_name_cancel_button);
        Buttonキャンセル.setOnClickListener(this);

        Button更新 = findViewById(R.id.torokuchi_memo_dialog_edit_name_save_button);
        Button更新.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by identity with the fields assigned in the constructor.
        if (v == Buttonキャンセル) {

            dismiss();

        } else if (v == Button更新) {

            //キーボードを隠す
            InputMethodManager imm = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 第二引数は通常0

            名前の更新の実行();
        }

    }
    /**
     * 名前の更新の処理
     */
    private void 名前の更新の実行(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

        //アラートダイアログのタイトルを設定します
        builder.setTitle("確認");
        builder.setMessage("名前を更新します。");
        builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                // The TextView and the in-memory entry take the text as typed; only the value
                // written to the name column has tabs turned into four spaces, so "a\tb" is stored
                // as "a    b".
                torokuchiDialogMemo.TextView名前.setText(EditText名前.getText().toString());

                // The entry is changed before the database write, so it keeps the new name even
                // when the write result is negative.
                Hensu.Class登録地.ListPlace.get(place_no).名前 = EditText名前.getText().toString();

                Hensu.Class登録地.画像の変更(Hensu.Class登録地.ListPlace.get(place_no));

                // The flag is raised here on every confirmed save, before the database write and
                // whatever its result.
                Hensu.flag_登録地のアイコン追加 = true;											//アイコンの更新を指示


                //DBにsqliteデータの登録
                ContentValues values = new ContentValues();
                values.put("name", EditText名前.getText().toString().replace("\t", "    "));	//TABをスペース4つに置換

                // The row is chosen by the _id of ListPlace entry place_no, written into the where
                // clause with no bound arguments.
                long num = Hensu.DB.update(
                        "torokupoints",
                        values,
                        "_id = " + Hensu.Class登録地.ListPlace.get(place_no)._id,
                        null
                );

                // A negative result is only logged with that _id; the earlier in-memory and
                // on-screen changes stay.
                if (num < 0) {
                    Log.e("データの更新に失敗", "データの更新に失敗" +Hensu.Class登録地.ListPlace.get(place_no)._id);

                }else{
                    // Only after a non-negative result does 画像の変更 run a second time and
                    // TextureID_登録 of the entry become false.
                    Hensu.Class登録地.画像の変更(Hensu.Class登録地.ListPlace.get(place_no));

                    Hensu.Class登録地.ListPlace.get(place_no).TextureID_登録 = false;
                }

                // The dialog is closed whether the write result was negative or not.
                dismiss();
            }
        });

        // Cancel closes only the confirmation and leaves the editor open with its text.
        builder.setNegativeButton("キャンセル", null);

        builder.setCancelable(false);	//どこかタッブしても消えない

        builder.show();

    }


    //他をタッチした時にキーボードを隠す
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // A touch that no child view consumes hides the keyboard and moves focus to the layout,
        // away from the text field; returning false leaves the event unconsumed.
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //LinearLayoutにフォーカスを設定
        mainLayout.requestFocus();
        return false;
    }
}
