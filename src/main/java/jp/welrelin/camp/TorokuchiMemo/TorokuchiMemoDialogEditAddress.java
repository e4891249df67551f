/*
 * Lets the user change the address of one registered place. The constructor fills an edit box from
 * the memo dialog's address text. The update button hides the keyboard and asks for confirmation.
 * Confirming copies the text back to the memo dialog and writes it to the jusho column of the
 * torokupoints row whose _id belongs to ListPlace entry place_no. After a non-negative update
 * result the place's image is changed and its texture flag cleared, and the editor closes in every
 * confirmed case.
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

public class TorokuchiMemoDialogEditAddress extends Dialog implements View.OnClickListener{

	/**
	 * Set from the constructor's context, so the dialog must be built with a MainActivity or the
	 * cast throws.
	 */
	MainActivity mainActivity=null;
	TorokuchiMemoDialog torokuchiDialogMemo=null;
	public EditText EditText住所=null;
	Button	Buttonキャンセル=null;
	Button	Button更新=null;
	/**
	 * Index into Hensu.Class登録地.ListPlace, not the database _id; the _id is read from that entry
	 * when saving.
	 */
	public int place_no=0;

	public TorokuchiMemoDialogEditAddress(Context context,TorokuchiMemoDialog torokuchiDialogMemo,int place_no) {
		super(context);

		mainActivity=(MainActivity)context;
		this.torokuchiDialogMemo=torokuchiDialogMemo;
		this.place_no=place_no;

		//タイトル
		setTitle("住所の更新");
		// Reuses the name-editing layout; the content view must be set before the findViewById
		// calls below or they return null.
		setContentView(R.layout.torokuchi_memo_dialog_edit_name);

	   	mainLayout = (LinearLayout)findViewById(R.id.torokuchi_memo_dialog_edit_name_layout_main);

		//キーボード表示を制御するためのオブジェクト
		inputMethodManager =(InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		EditText住所=(EditText) findViewById(R.id.torokuchi_memo_dialog_edit_name_edit_name);
        EditText住所.setText(torokuchiDialogMemo.TextView住所.getText());
        // Selecting everything on focus lets typing replace the current address at once.
        EditText住所.setSelectAllOnFocus(true);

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
		// Cancel closes the editor without touching the memo dialog or the database.
		if (v == Buttonキャンセル) {
			dismiss();
		}
		else if (v == Button更新) {
	        InputMethodManager inputMethodManager=(InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // The keyboard is hidden before the confirmation dialog is shown on top.
	        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	        住所の更新の実行();
		}
	}

	/**
	 * 	住所の更新の実行
	 */
	private void 住所の更新の実行(){
		//YES、NOの確認
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("確認");
		builder.setMessage("住所を更新します。");
		builder.setPositiveButton("はい",
			new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//メモダイアログに表示する住所の更新
					torokuchiDialogMemo.TextView住所.setText(EditText住所.getText().toString());

			        //DBの更新
					ContentValues values = new ContentValues();
			        // Only the stored value has tabs turned into four spaces; the memo dialog
			        // above shows the raw text, so "a\tb" is displayed as typed but saved as "a
			        // b".
			        values.put("jusho", EditText住所.getText().toString().replace("\t", "    "));
			        // The row is picked by concatenating the list entry's _id into the WHERE
			        // clause, so place_no must still point at the same entry when this runs.
			        long resid=Hensu.DB.update("torokupoints", values, "_id = "+Hensu.Class登録地.ListPlace.get(place_no)._id, null);
					// A negative result is only logged: the memo dialog has already been changed
					// and the editor is still dismissed below.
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
		// No listener, so キャンセル closes only the confirmation and leaves the editor open with its
		// text.
		builder.setNegativeButton("キャンセル", null);
		// Back or an outside touch cannot close the confirmation; one of its two buttons must be
		// chosen.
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
    	// Runs for touches no child view handles: hides the keyboard, moves focus to the main
    	// layout, and returns false so the event is not consumed.
    	inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mainLayout.requestFocus();
        return false;
    }
}
