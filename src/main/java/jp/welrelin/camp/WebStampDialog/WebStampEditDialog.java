/*
 * Edits the memo of one visit stamp that WebStampDialog shows. The caller passes the stamp's _id,
 * its current memo and its index in WebStampDialog.ListData. Saving hides the keyboard, turns each
 * tab into four spaces, writes the text into the in-memory entry, refreshes the parent's adapter,
 * updates the memo column of that stamp row and closes the dialog. The window is sized from
 * Hensu's stored display dimensions. A touch the views do not consume hides the keyboard and moves
 * focus to the main layout.
 */
package jp.welrelin.camp.WebStampDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class WebStampEditDialog extends Dialog implements View.OnClickListener
  {
    
    // Activityで実態化
    public EditText EditTextメモ = null;

    Button Button閉じる = null;
    Button Button更新 = null;

    // Activityから引用
    MainActivity mainActivity = null;

    /**
     * Kept as a string and concatenated straight into the update's where clause.
     */
    public String stamp_id;
    public String memo;
    /**
     * Must be a valid index into webStampDialog.ListData, or get(position) throws when the memo is
     * saved.
     */
    public int position;
    
    WebStampDialog webStampDialog; 

    private LinearLayout linearLayout;
    private InputMethodManager inputMethodManager;
    
    /**
     * コンストラクター
     */
    public WebStampEditDialog(Context context,WebStampDialog webStampDialog,String stamp_id,String memo,int position)
      {
        super(context);
        // The context must be a MainActivity, or this cast throws ClassCastException.
        this.mainActivity = (MainActivity) context;
        this.webStampDialog = webStampDialog;
        
        
        this.stamp_id = stamp_id;
        this.memo = memo;
        this.position = position;
      }



    /**
     * 画面の初期化処理
     * 
     * @param icicle
     */
    public void onCreate(Bundle icicle)
      {
        super.onCreate(icicle);
        setTitle("メモの更新");

        setContentView(R.layout.web_stamp_edit_dialog);

        /**
         * 位置と大きさを指定する
         */
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // When the flag is set, both sides are taken from the stored display height, otherwise
        // from the display width. For example, a base of 1080 gives a width of 972 and a height of
        // 864, with (int) dropping any fraction.
        if (Hensu.flag_画面よこ)//画面は横長?
          {
            // 画面が横長だから、幅の合せる必要あり！
            params.width = (int) (0.9f * Hensu.ディスプレーの高さ);
            params.height = (int) (0.8f * Hensu.ディスプレーの高さ);
            getWindow().setAttributes(params);
          }
        else
          {
            // 画面が固長だから、幅は画面に合せる！
            params.width = (int) (0.9f * Hensu.ディスプレーの幅);
            params.height = (int) (0.8f * Hensu.ディスプレーの幅);
            getWindow().setAttributes(params);
          }

        getWindow().setAttributes(params);


        
        // ユーザのタッチ操作を制御 start----------

        // フォーカス移動を実現するコンテナであるmainLayoutの実態情報を取得
        linearLayout = (LinearLayout)findViewById(R.id.web_stamp_edit_dialog_layout_main);

        // Kept in a field so that onTouchEvent can hide the keyboard without looking up the
        // service again.
        inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // ユーザのタッチ操作を制御 end --------------


        

        // メモ入力
        EditTextメモ = findViewById(R.id.web_stamp_edit_dialog_edit_memo);

        //データをセット
        EditTextメモ.setText(memo);


        // 閉じるボタン
        Button閉じる = findViewById(R.id.web_stamp_edit_dialog_button_cancel);
        Button閉じる.setOnClickListener(this);

        // 更新ボタン
        Button更新 = findViewById(R.id.web_stamp_edit_dialog_button_save);
        Button更新.setOnClickListener(this);


      }// onCreate(Bundle savedInstanceState)


    /**
     * クリックイベントの入り口<br>
     * どのコントロールをクリックしても、まずはこの関数が最初に呼ばれる
     * 
     * @param view
     */
    public void onClick(View view)
      {


        if (view == Button閉じる)
          {
            dismiss();
          }
        else if (view == Button更新)
          {
            // キーボードを閉じる
            InputMethodManager ken = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard before the save runs and the dialog is dismissed.
            ken.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

            メモの更新の実行();
            
          }

        
      }


    /**
     * Performs the same memory and database update as メモの更新の実行, but only after the user presses
     * はい. In this variant only a negative result from update is logged.
     */
    private void メモの更新の実行_AlertDialog()
      {
        AlertDialog.Builder BB = new AlertDialog.Builder(mainActivity);
        BB.setTitle("確認");
        BB.setMessage("メモを更新します。");
        BB.setPositiveButton("はい", new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
              {

                // Tabs become four spaces, so "a\tb" is stored as "a    b". The same text is
                // written to the list entry and to the database.
                webStampDialog.ListData.get(position).setMemo(EditTextメモ.getText().toString().replace("\t", "    "));
                webStampDialog.webStampAdapter.notifyDataSetChanged();

                //メモを更新
                ContentValues values = new ContentValues();
                values.put("memo", EditTextメモ.getText().toString().replace("\t", "    ")); // メモ
                long RowID = Hensu.DB.update("stamp", values, "_id = " + stamp_id, null);
                if (RowID < 0)//データ更新失敗？
                {
                  Log.e("データの更新に失敗","データの更新に失敗"+stamp_id);
                }
                
                dismiss();
              }
          });
        BB.setNegativeButton("キャンセル", null);
        BB.setCancelable(false);

        BB.show();

      }



    private void メモの更新の実行()
    {
      // The in-memory entry and the list view change first, so the list shows the new memo even
      // when the database update below fails.
      webStampDialog.ListData.get(position).setMemo(EditTextメモ.getText().toString().replace("\t", "    "));
      webStampDialog.webStampAdapter.notifyDataSetChanged();

      //メモを更新
      ContentValues values = new ContentValues();
      values.put("memo", EditTextメモ.getText().toString().replace("\t", "    ")); // メモ
      // SQLiteDatabase.update returns the number of rows changed. The result is 0 when no stamp
      // has this _id, and that case is logged here.
      long RowID = Hensu.DB.update("stamp", values, "_id = " + stamp_id, null);
      if (RowID <= 0)//データ更新失敗？
      {
        Log.e("データの更新に失敗","データの更新に失敗"+stamp_id);
      }
      
      dismiss();
    }



    /**
     * ユーザのタッチ操作を制御する関数 <br>
     * 画面内をタッチする毎に必ず呼ばれる
     * 
     * @param event
     *          入力されたタッチイベント
     * @return 常に false
     */
    public boolean onTouchEvent(MotionEvent event)
      {
        //---------------キーボードを閉じる処理開始--------------------
        inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
        // Moving focus to the container takes it away from the memo field. Returning false leaves
        // the event unconsumed.
        linearLayout.requestFocus();
        //---------------キーボードを閉じる処理終了--------------------

        return false;
      }
    
  }
