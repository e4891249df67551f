/*
 * Shows a dialog that asks the user to name a GPX file before import, prefilled with the file name
 * minus its extension. On save, the typed name is looked up in the name table. If it already
 * exists, an alert is shown and the dialog stays open. Otherwise a new name row is inserted, and
 * on success Gpx_Import_Activity is started for a result with the new row id and the file. Cancel
 * only dismisses the dialog.
 */
package jp.welrelin.camp.gpx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

//********************************************************************************
//	Gpx_Import_Dialog.java
//********************************************************************************
//	GPXファイルの読み込み名前付け
//	Gpx_Import_Activity.javaを起動します。
//********************************************************************************
public class Gpx_Import_Dialog extends Dialog implements View.OnClickListener {
	MainActivity mainActivity = null;

	TextView tv名前 = null;//名前を入力してください。
	EditText et名前 = null;
	Button Button保存 = null; //保存
	Button Buttonキャンセル = null; //キャンセル

	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;

	File file = null;

//-------------------------------------------------------------------------------
	public Gpx_Import_Dialog(Context context, File file) {
		super(context);
		// The cast throws ClassCastException unless the dialog is built from a MainActivity, which
		// hosts the duplicate-name alert and receives the import result.
		mainActivity = (MainActivity) context;
		this.file = file;
		setTitle("名前を付けて保存");

		LinearLayout llA = new LinearLayout(context);
		llA.setOrientation(LinearLayout.VERTICAL);
		llA.setGravity(Gravity.LEFT);
		setContentView(llA);

		tv名前 = new TextView(context);
		tv名前.setTextSize(Hensu.文字サイズ*1.2f);
		tv名前.setPadding(10, 10, 10, 10);
		tv名前.setText("名前を入力してください。");
		llA.addView(tv名前,new LinearLayout.LayoutParams(FP, WC,0f) );

		et名前 = new EditText(context);
		et名前.setTag("ch_read_from_file");
		et名前.setTextSize(Hensu.文字サイズ);
		et名前.setPadding(10, 10, 10, 10);
		// Prefill example: "route.v2.gpx" becomes "route.v2", because only the last extension is
		// dropped.
		et名前.setText(removeFileExtension(file.getName()));
		llA.addView(et名前,new LinearLayout.LayoutParams(FP,WC,1f));


		//------------------------------
		//保存・キャンセル
		//------------------------------
		LinearLayout llK = new LinearLayout(context);
		Button保存 = new Button(context);//保存
		Button保存.setTextSize(Hensu.文字サイズ);
		Button保存.setText("保　　存");
		Button保存.setOnClickListener(this);
		// Both buttons have the same weight and width, so they split the bottom row equally.
		llK.addView(Button保存, new LinearLayout.LayoutParams(FP,WC,1f));

		Buttonキャンセル = new Button(context);//キャンセル
		Buttonキャンセル.setTextSize(Hensu.文字サイズ);
		Buttonキャンセル.setText("キャンセル");
		Buttonキャンセル.setOnClickListener(this);
		llK.addView(Buttonキャンセル, new LinearLayout.LayoutParams(FP,WC,1f));
		llA.addView(llK);
	}

//--------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		if(v == Button保存 ) {//保存
			String name = et名前.getText().toString();

			String SQL = "select _id from name where name=?";
			// The typed name is bound as a query argument rather than spliced into the SQL, so
			// quotes in a name cannot break the statement.
			Cursor crs=Hensu.DB.rawQuery(SQL,new String[]{name});
			// On a duplicate nothing is inserted and the dialog is not dismissed, so the user can
			// edit the name and press save again.
			if(crs.getCount()>0) {//ダブったので、警告
				AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
				ad.setTitle("確認");
				ad.setMessage( "名前は既に使用されています。別の名前を入力してください!");
				ad.setCancelable(false);
				ad.setPositiveButton("ＯＫ",null );
				ad.show();
			}else {
				long name_id = -1;
				try {
					ContentValues cv = new ContentValues();
					cv.put("name", name);
					// SQLiteDatabase.insert returns the new row id, or -1 on error, so a negative
					// value marks a failed insert.
					name_id = Hensu.DB.insert("name", null, cv);

					// On failure the field is cleared and an error is logged, but the dialog is
					// still dismissed below.
					if(name_id < 0){
						et名前.setText("");
						Log.e("地図の表示", "データ追加に失敗");
					}else{
						//データ追加に成功したので、GPXファイル読み込みのアクティビティスタート!
						Intent intent = new Intent(mainActivity, Gpx_Import_Activity.class);
						// The new row id and the File travel as extras, so the import activity can
						// attach the parsed points to this name.
						intent.putExtra("name_id",name_id);//name_id
						intent.putExtra("file",file);//GPXファイル
						// The request code lets MainActivity tell this result apart in
						// onActivityResult.
						mainActivity.startActivityForResult(intent,MainActivity.Gpx_Import_Activity);
					}
				}catch (ParseException e) {
					e.printStackTrace();
				}

				//戻る
				this.dismiss();
			}
			// The cursor is closed on both paths, after the duplicate check has used its count.
			crs.close();
		} else if(v == Buttonキャンセル ) {//キャンセル
			this.dismiss();
		}
		
	}

	//---------------------------Extensionを取り除く----------------------------
	public String removeFileExtension(String fileName) {
		// Examples: "a.b.gpx" gives "a.b", "track" has no dot and is returned unchanged, and
		// ".gpx" is kept whole because a dot at index 0 is treated as part of the name.
		int lastDotIndex = fileName.lastIndexOf('.');
		if (lastDotIndex == -1) {
			// No dot found, return the original string
			return fileName;
		} else if (lastDotIndex == 0) {
			// Dot is the first character, return the original string
			return fileName;
		} else {
			// Remove the last dot and everything after it
			return fileName.substring(0, lastDotIndex);
		}
	}
}
