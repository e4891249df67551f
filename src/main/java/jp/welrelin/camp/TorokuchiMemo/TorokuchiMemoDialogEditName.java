/*
 * Lets the user rename one registered place. The edit box starts with the memo dialog's name text,
 * and the update button hides the keyboard and asks for confirmation. Confirming sets the new name
 * in three places: the memo dialog, the 名前 field of ListPlace entry place_no, and the name column
 * of that entry's torokupoints row. After a non-negative update result the place's image is
 * changed and its texture flag cleared; the editor then closes either way.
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

public class TorokuchiMemoDialogEditName extends Dialog implements View.OnClickListener{

	/**
	 * The constructor casts its context to this type, so any other Context throws a
	 * ClassCastException.
	 */
	MainActivity mainActivity=null;
	TorokuchiMemoDialog torokuchiDialogMemo=null;
	public EditText EditText名前=null;
	Button	Buttonキャンセル=null;
	Button	Button更新=null;
	/**
	 * Position in Hensu.Class登録地.ListPlace; the row's database _id comes from that entry, not from
	 * this number.
	 */
	public int place_no=0;

	public TorokuchiMemoDialogEditName(Context context,TorokuchiMemoDialog torokuchiDialogMemo,int place_no) {
		super(context);

		mainActivity=(MainActivity)context;
		this.torokuchiDialogMemo=torokuchiDialogMemo;
		this.place_no=place_no;

		//タイトル
		setTitle("名前の更新");
		// The content view must be in place before the findViewById lookups that follow.
		setContentView(R.layout.torokuchi_memo_dialog_edit_name);

	   	mainLayout = (LinearLayout)findViewById(R.id.torokuchi_memo_dialog_edit_name_layout_main);

		//キーボード表示を制御するためのオブジェクト
		inputMethodManager =(InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		EditText名前=(EditText) findViewById(R.id.torokuchi_memo_dialog_edit_name_edit_name);
        // Unlike the address and prefecture editors, this box does not select all its text on
        // focus.
        EditText名前.setText(torokuchiDialogMemo.TextView名前.getText());

        Buttonキャンセル = (Button)findViewById(R.id.torokuchi_memo_dialog_edit_name_cancel_button);
        Buttonキャンセル.setOnClickListener(this);

        Button更新 = (Button)findViewById(R.id.torokuchi_memo_dialog_edit_name_save_button);
        Button更新.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


	}

	@Override
	public void onClick(View v) {
		if (v == Buttonキャンセル) {
			// Leaves the memo dialog, the list and the database unchanged.
			dismiss();
		}
		else if (v == Button更新) {
	        InputMethodManager inputMethodManager=(InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Hides the keyboard so it does not cover the confirmation dialog.
	        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	        名前の更新の実行();
		}
	}

	/**
	 * 	名前の更新の実行
	 */
	private void 名前の更新の実行(){
		//YES、NOの確認
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("確認");
		builder.setMessage("名前を更新します。");
		builder.setPositiveButton("はい",
			new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//メモダイアログに表示する名前の更新
					torokuchiDialogMemo.TextView名前.setText(EditText名前.getText().toString());

					//リストの名前の更新
					Hensu.Class登録地.ListPlace.get(place_no).名前=EditText名前.getText().toString();

			        //DBの更新
					ContentValues values = new ContentValues();
			        // Tabs become four spaces only in the database; the memo dialog and the list
			        // entry above keep the typed text, so a name with a tab differs between memory
			        // and storage.
			        values.put("name", EditText名前.getText().toString().replace("\t", "    "));
			        // The WHERE clause is built from the list entry's _id, so the entry at
			        // place_no must be the one being edited.
			        long resid=Hensu.DB.update("torokupoints", values, "_id = "+Hensu.Class登録地.ListPlace.get(place_no)._id, null);
					// On a negative result the in-memory name and the memo dialog stay changed
					// while only an error is logged.
					if(resid<0){
		        		Log.e("データの更新に失敗",	"データの更新に失敗"+Hensu.Class登録地.ListPlace.get(place_no)._id);
					}else{
						//画像の変更
						Hensu.Class登録地.画像の変更(Hensu.Class登録地.ListPlace.get(place_no));
						Hensu.Class登録地.ListPlace.get(place_no).TextureID_登録=false;
					}

					//ダイアログを消す
					dismiss();
				}
			});
		// A null listener just closes the confirmation, leaving the editor open for another try.
		builder.setNegativeButton("キャンセル", null);
		// The back key cannot dismiss the confirmation, so the user must press はい or キャンセル.
		builder.setCancelable(false);
		builder.show();
	}

   	/********************************************************
		キーボードの表示のコントロール
	********************************************************/
	//キーボード表示を制御するためのオブジェクト
	 private LinearLayout mainLayout;
	 private InputMethodManager inputMethodManager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Handles touches outside any child view: closes the keyboard and shifts focus to the main
    	// layout, returning false so the touch is not consumed.
    	inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mainLayout.requestFocus();
        return false;
    }
}
