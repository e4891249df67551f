/*
 * Lets the user edit the prefecture of one registered place and save it. The constructor fills a
 * text field from the parent memo dialog's prefecture view. The update button hides the keyboard
 * and raises a confirmation. Only that confirmation's yes button writes the fuken column of the
 * torokupoints row, using the _id of ListPlace entry place_no. It then changes the parent view and
 * closes this dialog.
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

public class TorokuchiMemoDialogEditPrefecture_Doc extends Dialog implements View.OnClickListener
{
	/**
	 * Filled by casting the constructor's context, so anything other than a MainActivity throws
	 * ClassCastException.
	 */
	MainActivity mainActivity = null;
	TorokuchiMemoDialog_Doc torokuchiDialogMemo = null;
	public EditText EditText府県;
	Button Buttonキャンセル, Button更新;
	public int place_no = 0;										//更新する登録地のListPlace上の位置。

	private LinearLayout mainLayout;
	private InputMethodManager inputMethodManager;

	public TorokuchiMemoDialogEditPrefecture_Doc(Context context,TorokuchiMemoDialog_Doc torokuchidialogMemo, int place_no)
	{
		super(context);

		mainActivity = (MainActivity)context;
		this.torokuchiDialogMemo = torokuchidialogMemo;
		this.place_no = place_no;

		setTitle("府県の更新");

		// Reuses the name-editing layout and ids; the title and the fuken column are what make
		// this a prefecture editor.
		this.setContentView(R.layout.torokuchi_memo_dialog_edit_name);

		mainLayout = (LinearLayout)findViewById(R.id.torokuchi_memo_dialog_edit_name_layout_main);
		inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);		//キーボードの制御ツール宣言。





		EditText府県 = (EditText)findViewById(R.id.torokuchi_memo_dialog_edit_name_edit_name);					//府県入力欄
		// Starts from the text the parent dialog shows, not from a database read.
		EditText府県.setText(torokuchidialogMemo.TextView府県.getText());
		// Selecting all on focus lets typing replace the whole old value at once.
		EditText府県.setSelectAllOnFocus(true);


		Buttonキャンセル = (Button)findViewById(R.id.torokuchi_memo_dialog_edit_name_cancel_button);			//キャンセルボタン
		Buttonキャンセル.setOnClickListener(this);
		Button更新 = (Button)findViewById(R.id.torokuchi_memo_dialog_edit_name_save_button);						//更新ボタン
		Button更新.setOnClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{
		if (v == Buttonキャンセル)			//キャンセルボタン
		{
			dismiss();
		}
		else if (v == Button更新)				//更新ボタン
		{
			// This local manager shadows the field and uses the clicked button's window token.
			InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);		//キーボードの制御ツール宣言。
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);													//キーボードを閉じる。

			// The save is deferred to the confirmation dialog's yes button.
			府県の更新の実行();
		}
	}

	//確認ダイアログ---------------------------------------------------------
	private void 府県の更新の実行()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

		builder.setTitle("確認");
		builder.setMessage("府県を更新します。");

		// ボタンクリック時の処理<OK>
		builder.setPositiveButton("はい", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				//データを更新。
				{
					torokuchiDialogMemo.TextView府県.setText(EditText府県.getText().toString());								//表示を変更。
					ContentValues values = new ContentValues();
					// Tabs are replaced by four spaces before storing, e.g. "x\ty" becomes "x
					// y", though the parent view above keeps the tab.
					values.put("fuken", EditText府県.getText().toString().replace("\t","    "));											//登録地の府県。
					// The target row comes from the _id at ListPlace index place_no, which must be
					// in range.
					if(Hensu.DB.update("torokupoints", values, "_id = "+Hensu.Class登録地.ListPlace.get(place_no)._id, null) < 0)				//torokupointsテーブルの行の値を更新する命令。"_id = "+id でその行指定。
					{
						Log.e("データの更新に失敗",("データの更新に失敗" + Hensu.Class登録地.ListPlace.get(place_no)._id));
					}
					else
					{
						// Only on a non-negative result, 画像の変更 gets this place entry and its
						// TextureID_登録 flag is reset to false.
						Hensu.Class登録地.画像の変更(Hensu.Class登録地.ListPlace.get(place_no));
						Hensu.Class登録地.ListPlace.get(place_no).TextureID_登録 = false;
					}

				}

				// Dismisses this edit dialog on yes, after success or a logged failure.
				dismiss();
			}
		});

		// ボタンクリック時の処理<NG>
		builder.setNegativeButton("キャンセル", null);

		// キャンセルが可能かを指定
		builder.setCancelable(false);

		// AlertDialog 生成と表示
		builder.show();
	}
	//----------------------------------------------------------------------------------------


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Moving focus to the layout ends the field's focus and returns false, so the touch is not
		// consumed.
		mainLayout.requestFocus(); // focusはLayoutに移される。これをしないとEditTextからフォーカスがいつまでも外れない。
		return false;
	}


}
