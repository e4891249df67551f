/*
 * Dialog for viewing and editing the memo of one stamp row. The constructor inflates its layout,
 * fills the text field with the memo the caller read from the database, and routes both buttons to
 * onClick. 閉じる dismisses; メモの更新 hides the soft keyboard and writes the field's text, tabs turned
 * into four spaces, to the stamp row with the given id, leaving the dialog open. Touches that no
 * child view consumes hide the keyboard and pull focus off the text field.
 */
package jp.welrelin.camp.StampActivity;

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

public class StampEditDialog extends Dialog implements View.OnClickListener
{
	StampMainActivity StampMainActivity=null;
	public EditText EditTextメモ=null;
	Button Button閉じる=null;
	Button Buttonメモの更新=null;

	/**
	 * Kept as text and pasted into the update's where clause, so id 12 gives "_id = 12".
	 */
	public  String stamp_id="";
	public  String memo="";

	private InputMethodManager inputMethodManager;

	private LinearLayout linearLayout;

	//-------------------------------------------------------------------------
	public StampEditDialog(Context context,String id,String メモ){
		super(context);
		// The cast requires the context to be a StampMainActivity.
		StampMainActivity = (StampMainActivity) context;
		stamp_id=id;

		memo=メモ;

		// Must run before the findViewById calls below, which search this content view.
		setContentView(R.layout.stamp_edit_dialog);

		linearLayout = (LinearLayout) findViewById(R.id.stamp_edit_dialog_layout_main);


		//ソフトキーボード非表示
		inputMethodManager = (InputMethodManager) StampMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);



		/*----------------------------------------------------------------------------------------------------------------------
		メモ
		----------------------------------------------------------------------------------------------------------------------*/
		EditTextメモ=(EditText)findViewById(R.id.stamp_edit_dialog_edit_memo);
		EditTextメモ.setText(メモ);



		/*----------------------------------------------------------------------------------------------------------------------
		閉じる
		----------------------------------------------------------------------------------------------------------------------*/
		Button閉じる = (Button)findViewById(R.id.stamp_edit_dialog_button_cancel);
		// The one-argument setTextSize takes scaled pixels (sp), unlike the dip sizes used in the
		// list rows.
		Button閉じる.setTextSize(Hensu.文字サイズ);
		Button閉じる.setText("閉じる");
		Button閉じる.setOnClickListener(this);

		/*----------------------------------------------------------------------------------------------------------------------
		更新
		----------------------------------------------------------------------------------------------------------------------*/
		Buttonメモの更新 = (Button)findViewById(R.id.stamp_edit_dialog_button_save);
		Buttonメモの更新.setTextSize(Hensu.文字サイズ);
		Buttonメモの更新.setText("メモの更新");
		Buttonメモの更新.setOnClickListener(this);

	}


	//-------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}
	//-------------------------------------------------------------------------
	@Override
	public void onClick(View arg0)
	{
		// Buttons are told apart by identity against the fields set in the constructor.
		if(arg0 ==Button閉じる)
		{
			dismiss();
		}
		else if(arg0 ==Buttonメモの更新)
		{
			//ソフトキーボード非表示
			InputMethodManager im = (InputMethodManager) StampMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before saving, and the dialog stays open afterwards.
			im.hideSoftInputFromWindow(arg0.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

			メモの更新の実行();
		}
	}

	//-------------------------------------------------------------------------
	//警告ダイヤログ
	//-------------------------------------------------------------------------
	private void メモの更新の実行_AlertDialgo()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(StampMainActivity);
		ad.setTitle("確認");
		ad.setMessage("メモを更新します。");
		ad.setPositiveButton("更新",
				new DialogInterface.OnClickListener() {
					@Override
					// ボタンをクリックしたときの動作
					public void onClick(DialogInterface dialogInterface, int i) {


						// 更新するデータ
						ContentValues values = new ContentValues();
						String 値=EditTextメモ.getText().toString().replace("\t", "    ");
						values.put("memo",値);

						// 更新
						long ret =Hensu.DB.update(
								"stamp",
								values,
								"_id = " + stamp_id,
								null);
						if ( ret < 0 ) {
							Log.e( "データの更新に失敗", "データの更新に失敗" + stamp_id );
						}


					}
				});
		ad.setNegativeButton("キャンセル",
				null);
		ad.setCancelable(false);//ダイアログの外や中をクリックしてももどらない
		ad.show();
	}

	private void メモの更新の実行()
	{
		// 更新
		ContentValues values = new ContentValues();
		// Each tab becomes four spaces, so "a\tb" is stored as "a    b".
		String 値=EditTextメモ.getText().toString().replace("\t", "    ");
		values.put("memo",値);
		// update returns how many rows changed; with no stamp of that id it returns 0.
		long ret =Hensu.DB.update(
				"stamp",
				values,
				"_id = " + stamp_id,
				null);
		if ( ret < 0 ) {
			Log.e( "データの更新に失敗", "データの更新に失敗" + stamp_id );
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Dialog calls this for touches its views do not consume; moving focus to the layout takes
		// it off the memo field.
		inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		linearLayout.requestFocus();
		// Returning false without calling super skips Dialog's default handling of touches outside
		// its window.
		return false;
	}
}
