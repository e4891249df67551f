/*
 * Imports a tab-separated points file read through a document tree into the torokupoints table,
 * replacing its rows. onCreate takes a name from the "filename" extra, finds that entry in the
 * tree at Hensu.Welrelin_Uri and counts its lines to size the progress dialog, then starts a
 * worker thread. The worker opens the entry named camp_torokuchi.csv in the same tree, recreates
 * the table and inserts one row per line with at least eight fields. It posts progress and a final
 * close message to handler, which sets the result from kekka and finishes.
 */
package jp.welrelin.camp.u30e1u30a4u30f3ExportInport;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * Same import as ImportTorokuchiFileToDB, but it reads through the storage tree at
 * Hensu.Welrelin_Uri using DocumentFile and the content resolver instead of a plain path.
 */
public class ImportTorokuchiFileToDB_Doc extends AppCompatActivity implements Runnable {
	/**
	 * Written on the worker thread; every catch in タブ区切り resets it to false before posting message
	 * 0.
	 */
	boolean kekka = false;
	private ProgressDialog progressDialog;
	/**
	 * Used for the line count in onCreate.
	 */
	String ファイル名 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ファイル名 = bundle.getString("filename");

			//プログラスバー設定
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("ファイルの読込み");
			progressDialog.setMessage("ファイルの読込み中・・・");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.show();

			//ライン数カウント
			try {
				int count = 0;
				// findFile matches a direct child of the tree by display name and returns null
				// when none matches; that is turned into FileNotFoundException so counting is
				// skipped and the error only printed.
				DocumentFile df = DocumentFile.fromTreeUri(this, Hensu.Welrelin_Uri);
				DocumentFile dfo;
				dfo = df.findFile(ファイル名);
				if (dfo == null) {
					throw new FileNotFoundException(ファイル名);
				}

				InputStream is = getContentResolver().openInputStream(dfo.getUri());
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				// Short lines are counted too, so progress can end below the maximum.
				while (br.readLine() != null) {
					count ++;		// 行数カウント
				}
				br.close();
				is.close();
				progressDialog.setMax(count);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The worker starts even when counting failed; タブ区切り reports a missing entry through
			// message 0.
			Thread thread = new Thread(this);
			thread.start();
		}else {
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	@Override
	public void run() {
		タブ区切り();
	}

	void タブ区切り() {
		// Declared outside the try so the finally can close the stream after any exception thrown
		// once it is opened.
		InputStream is = null;
		try {
			DocumentFile df = DocumentFile.fromTreeUri(this, Hensu.Welrelin_Uri);
			DocumentFile dfo;
			dfo = df.findFile("camp_torokuchi.csv");
			// A missing entry leaves kekka false and posts message 0 without touching the table,
			// so old rows survive.
			if (dfo != null && dfo.exists()) {
				//データベースの設定
				Hensu.DB.execSQL("drop table if exists torokupoints");
				String strSQL = "";
				strSQL = strSQL + "create table if not exists torokupoints(";
				strSQL = strSQL + "_id integer primary key autoincrement, ";
				strSQL = strSQL + "name text, lat real not null, lng real not null, fuken text, jusho text, icon text default 'red.png', memo text default ''";
				strSQL = strSQL + ")";
				Hensu.DB.execSQL(strSQL);

				//データベースに登録
				is = getContentResolver().openInputStream(dfo.getUri());
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				ContentValues values = new ContentValues();
				int count = 0;
				while (true) {
					String line = br.readLine();
					if(line != null) {
						// A limit of -1 keeps trailing empty fields. A line with fewer than eight
						// fields is skipped.
						String[] data_row = line.split("\t", -1);
						if (data_row.length < 8) {
							continue;
						}
						values.clear();
						values.put("_id", data_row[0]);
						values.put("name", data_row[1]);
						values.put("lat", data_row[2]);
						values.put("lng", data_row[3]);
						values.put("fuken", data_row[4]);
						values.put("jusho", data_row[5]);
						values.put("icon", data_row[6]);

						String memo = data_row[7];
						// The literal <br> in the file becomes a newline again.
						memo = memo.replace("<br>","\n");
						values.put("memo", memo);
						// The result is ignored, so a failed row still advances the bar; _id comes
						// from the file's first field.
						Hensu.DB.insert("torokupoints",null,values);

						//プログラスバーを進める
						count++;
						Message msg = new Message();
						msg.what = 1;				// 1は、プログラスバーを進める
						msg.arg1 = count;			// 追加件数
						handler.sendMessage(msg);
					} else {
						break;
					}
				}
				br.close();
				isr.close();
				is.close();
				kekka = true;
				handler.sendEmptyMessage(0);		// ０は、プログラスバーを閉じる
			} else {
				kekka = false;
				handler.sendEmptyMessage(0);	// ０は、プログラスバーを閉じる
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			kekka = false;
			handler.sendEmptyMessage(0);
		} catch (IOException e) {
			Log.d("CSVファイルで保存", e.toString());
			e.printStackTrace();
			kekka = false;
			handler.sendEmptyMessage(0);
		} catch(SQLException e){
			Log.d("CSVファイルで保存", e.toString());
			e.printStackTrace();
			kekka = false;
			handler.sendEmptyMessage(0);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// ファイルの区切りのチェック
	int ファイルのチェック(String FullFileName){
		// Returns 7, 8 or 0 by the same first-line rule as the path-based import, but reads the
		// given path as a plain file rather than through the document tree.
		int 区切り = 0;	// エラー;
		File file = new File(FullFileName);
		if (file.exists()) {
			try {
				InputStream is = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = br.readLine();
				if(line != null) {
					String[] コンマ = line.split(",", -1);
					String[] タブ = line.split("\t", -1);
					if (コンマ.length == 7) { 区切り = 7; Log.d("ImportTorokuchiFileToDB", "コンマ区切り"); }
					else if (タブ.length == 8) { 区切り = 8; Log.d("ImportTorokuchiFileToDB", "タブ区切り"); }
					else { 区切り = 0; }
				}
				br.close();
				isr.close();
				is.close();
			} catch (Exception e) {

			}
		}
		return 区切り;
	}

	//所要時間Textの計算
	String 所要時間の計算(double 秒) {
		// Example: 7384 seconds gives h 2, leaving 184, so m 3 and sec 4, returned as "2時3分4秒".
		int h = (int)(秒 / 3600);						//時
		int m = (int)((秒 - (h*3600)) / 60);				//分
		int sec = (int)(秒 -((h*3600) + (m*60)));		//秒
		return h + "時" + m + "分" + sec + "秒";
	}

	/**
	 * Constructed on the UI thread, so the dialog and finish are only touched there even though
	 * the messages come from the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				progressDialog.dismiss();	// プログレスダイアログを閉じる
				if (kekka) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
				} else {
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
				}
				finish();
			}
			else if (msg.what == 1) {		//ProgresBarを進める
				// arg1 is the number of rows inserted so far, not the number of lines read.
				int DataLineCount = msg.arg1;	//データの追加件数
				progressDialog.setProgress(DataLineCount);
			}
		}
	};
}
