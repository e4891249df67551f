/*
 * Asks for a name for the walk log currently being recorded, then saves it as a GPX file and ends
 * recording. onButton保存 rejects an empty name and, below Android R, a name that matches an
 * existing file's base name. It then converts reserved symbols to full-width forms. On R and above
 * it hands creation to a document picker; below R it writes the file directly through XMLファイルに出力.
 * After that, it resets the recording flag, the preferences and the MainActivity buttons.
 * データベースから読込と書込み supplies the track points: the tracklog rows whose name_id is null.
 */
package jp.welrelin.camp.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

import org.apache.commons.io.FilenameUtils;
import org.xmlpull.v1.XmlSerializer;

public class LogSaveToFileDialog extends Dialog implements View.OnClickListener {

	MainActivity mainActivity = null ;

	public TextView tv名前 = null;
	public EditText et名前 = null;
		
	/**
	 * Shorthands for the layout parameters used when the views are added by hand below.
	 */
	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	private LinearLayout linearLayout;
	private InputMethodManager inputMethodManager;
	
	Button Button保存 = null;
	Button Buttonキャンセル = null;

	public LogSaveToFileDialog( Context context ) {
		super( context );
		this.mainActivity = (MainActivity)context;

		setTitle("名前を付けて保存");

		// レイアウトを設定
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.LEFT);
		setContentView(linearLayout);

		inputMethodManager = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 現在の日時情報で初期化
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H時m分");
		Date d = new Date();
		String 現在時刻 = sdf.format(d);


		// ラベルを作成して追加
		tv名前 = new TextView(context);
		tv名前.setPadding(10, 10, 10, 10);
		tv名前.setText("名前を入力してください。");
		linearLayout.addView(tv名前, new LinearLayout.LayoutParams( FP, WC, 0 ) );
		// テキストエディットを作成して追加 ここがデータ入力領域
		et名前 = new EditText(context);
		et名前.setTag("ch_read_from_file");
		et名前.setPadding(10, 10, 10, 10);
		et名前.setText( 現在時刻 );		
		// The weight of 1 lets the text field take the remaining vertical space, while the label
		// above keeps its natural height.
		linearLayout.addView(et名前, new LinearLayout.LayoutParams( FP, WC, 1 ) );

		LinearLayout linearLayout2 = new LinearLayout(context);

		Button保存 = new Button(context);
		Button保存.setText("保　　存");
		Button保存.setOnClickListener(this);
		linearLayout2.addView(Button保存, new LinearLayout.LayoutParams( FP, WC, 1 ) );

		Buttonキャンセル = new Button(context);
		Buttonキャンセル.setText("キャンセル");
		Buttonキャンセル.setOnClickListener(this);
		linearLayout2.addView(Buttonキャンセル, new LinearLayout.LayoutParams( FP, WC, 1 ) );

		linearLayout.addView(linearLayout2);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View view) {
		if (view == Button保存) {
            onButton保存();

		} else if (view ==  Buttonキャンセル){
			this.dismiss();
		}
	}

	private void onButton保存() {

		boolean ファイル重複 = false ;

		Editable editable = et名前.getText();

		String ファイル名 = editable.toString() ;
		// The folder is scanned only below Android R; on R and above the document picker handles
		// existing names itself. The match compares base names, so "abc" matches "abc.gpx".
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
			// 相対パス歩行記録ファイルの重複確認
			File[] files = new File( Hensu.Gacoolフォルダ ).listFiles();
			for (int i = 0; i < files.length; i++) {
				String GPXファイル名 = FilenameUtils.getBaseName( files[i].getName() );
				Log.d("GPXファイル名", GPXファイル名);
				if( GPXファイル名.equals( ファイル名) ){
					ファイル重複 = true ;
					break ;	
				}
			}
		}

		// An empty name is checked first, so a blank entry always gets the blank-name message,
		// even if a duplicate was also found.
		if ( ファイル名.equals("")) {

			// 空白禁止
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
			builder.setTitle("入力エラー");
			builder.setMessage("名前が空白です。入力してください。");
			builder.setCancelable(false); // 戻るキーを無効化
			builder.setPositiveButton("ＯＫ", null);
			builder.show();

		} else if ( ファイル重複 == true) {

			// ファイル重複防止
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
			builder.setTitle("確認");
			builder.setMessage("名前は既に使用されています。別の名前を入力してください!");
			builder.setCancelable(false); // 戻るキーを無効化
			builder.setPositiveButton("ＯＫ", null);
			builder.show();
 
		}else {

			//記号を全角に変換
			ファイル名 = ファイル名に使えない記号を全角に変換( ファイル名 ) ;

			// Android 11からは一部の動作が制限された

			//ストレージ上のユーザーのメディアファイルまたはドキュメントを開いて、共有またはインポートするのに役立つ。
			//ACTION_CREATE_DOCUMENT インテントは、インテントを受け取るアプリがStorage Access Framework UI 内にドキュメントを作成できる。

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {

				// The picker is only launched here. The state reset below runs right after the
				// launch, without waiting for the picker's result.
				Intent intentCreateDocument = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				intentCreateDocument.addCategory(Intent.CATEGORY_OPENABLE);
				// From Android 11 on, the file is created through ACTION_CREATE_DOCUMENT, and the
				// picker opens at Hensu.Welrelin_Uri. The result comes back to MainActivity with
				// request code 590.
				intentCreateDocument.setType("application/gpx");
				intentCreateDocument.putExtra(Intent.EXTRA_TITLE, ファイル名 + ".gpx");
				intentCreateDocument.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Hensu.Welrelin_Uri );
				mainActivity.startActivityForResult(intentCreateDocument, MainActivity.RUSULT_CREATE_DOCUMENT_GPXファイル);

			}else{
				File ファイル = new File( Hensu.Gacoolフォルダ + "/" + ファイル名 + ".gpx" ) ;
				// An existing file or a failed write shows the message and returns early, so the
				// recording flag and the buttons stay unchanged and the user can try another name.
				if( ファイル.exists() || !XMLファイルに出力(ファイル, ファイル名 ) ){
					AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
					builder.setTitle("確認");
					builder.setMessage("保存できませんでした。別の名前を入力してください!");
					builder.setCancelable(false); // 戻るキーを無効化
					builder.setPositiveButton("ＯＫ", null);
					builder.show();
					return;
				}
			}

			// ログ記録開始ボタンを表示
			if( mainActivity.logDialog != null ) {
				mainActivity.logDialog.Buttonログ記録開始.setVisibility( View.VISIBLE );
				mainActivity.logDialog.Buttonログ記録終了.setVisibility( View.GONE );
			}
			//歩行記録の開始フラグを下ろす
			Hensu.flag_現在の歩行記録の開始 = false;

			// プリファレンス保存
			SharedPreferences pref = mainActivity.getSharedPreferences("キャンプ場マップ", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("flag_現在の歩行記録の開始", Hensu.flag_現在の歩行記録の開始);
			editor.commit();

			// The location and list buttons are shown again only when follow mode is off.
			if( Hensu.flag_追従 == false ){

				mainActivity.Button現在地.setVisibility( View.VISIBLE );
				mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);	
				mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);	

			}
			mainActivity.Buttonログ記録終了.setVisibility( View.GONE);

			if( mainActivity.showLogNowtDataDialog != null ){
				mainActivity.showLogNowtDataDialog.dismiss();
			}

			mainActivity.mainView.requestRender() ;

			this.dismiss();

		}
	}

	private void XMLファイルに出力_Doc( DocumentFile pickedDir, String ファイル名 ){

			//ここからＸＭＬファイル作成

			XmlSerializer serial = Xml.newSerializer();

		try {

			OutputStream os = mainActivity.getContentResolver().openOutputStream( pickedDir.getUri() );

			serial.setOutput( os,"UTF-8");

			serial.startDocument("UTF-8", true);
			serial.startTag("","gpx");
			serial.attribute("", "version", "1.0");
			serial.attribute("", "creator", "jp.welrelin.map");

			serial.startTag("", "trk");
			serial.startTag("", "name");
			serial.text( ファイル名 );
			serial.endTag("","name");
			serial.startTag("","trkseg");

			データベースから読込と書込み( serial );

			serial.endTag("", "trkseg");
			serial.endTag("", "trk");
			serial.endTag("", "gpx");
			serial.endDocument();

			serial.flush();
			os.close();

		}catch (Exception e){
		}

	}

	/**
	 * Writes a GPX 1.0 document: a gpx root holding one trk with a name element and one trkseg
	 * filled from the database. Returns true on success and false if any exception occurs. The
	 * finally block closes the stream, so a failed write does not leave the file open.
	 */
	public boolean XMLファイルに出力( File ファイル, String ファイル名) {

		//ここからＸＭＬファイル作成
		XmlSerializer serial = Xml.newSerializer();

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(ファイル);

			serial.setOutput( output,"UTF-8");

			serial.startDocument("UTF-8", true);
			serial.startTag("","gpx");
			serial.attribute("", "version", "1.0");
			serial.attribute("", "creator", "jp.welrelin.map");

			serial.startTag("", "trk");
			serial.startTag("", "name");
			serial.text( ファイル名 );
			serial.endTag("","name");
			serial.startTag("","trkseg");

			データベースから読込と書込み( serial );

			serial.endTag("", "trkseg");
			serial.endTag("", "trk");
			serial.endTag("", "gpx");
			serial.endDocument();

			serial.flush();
			output.close();
			return true;

		}catch (Exception e){
			return false;
		} finally {
			if( output != null ){
				try { output.close(); } catch (Exception e) { }
			}
		}
	}

	/**
	 * Each tracklog row becomes one trkpt with lat/lon attributes and ele and time children. A row
	 * whose serialisation throws is skipped, and the loop goes on with the next one.
	 */
	public void データベースから読込と書込み( XmlSerializer serial ){

		// The literal 'Z' is correct only because the time zone is set to UTC on the next line.
		// Without that line, local time would be labelled as UTC.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		//- - - - - - - - - - - - - - - - - - - - - - -
		// 航跡ログ用データベースから読み込んでGPXに書き込む
		//- - - - - - - - - - - - - - - - - - - - - - -
		String sql2 = "select date,lat,lng,ele " ;
		sql2 += "from tracklog " ;
		// Only rows whose name_id is null are read; these are the rows of the recording in
		// progress.
		sql2 += "where name_id is null" ;	//記録中のものだけ
		Cursor cur = Hensu.DB.rawQuery( sql2, null );

		Log.d( "地図の表示","cur.getCount()=" + cur.getCount() );

		while( cur.moveToNext() ) {

			//カーソルには１レコード分のデータが入っている。
			//カーソルの1番目の列 DATE()は、０なので
			long date = cur.getLong(0);
			double lat = cur.getDouble(1);
			double lng = cur.getDouble(2);
			double ele = cur.getDouble(3);

			// The pattern prints the UTC fields followed by a literal 'Z'.
			Date date2 = new Date( date );
			String dateStr = sdf.format( date2 );

			try {
				serial.startTag("","trkpt");
				serial.attribute("", "lat", Double.toString(lat) );
				serial.attribute("", "lon", Double.toString(lng) );

				serial.startTag("","ele");
				serial.text( Double.toString( ele ) );
				serial.endTag("","ele");

				serial.startTag("", "time");
				serial.text( dateStr );
				serial.endTag( "", "time");

				serial.endTag("","trkpt");

			} catch (Exception e) {
			}
		}

		cur.close();

	}

	//GPXに登録するのでファイル名をそのまま使うとマズい。記号を全角に変換する必要がある。
	public String ファイル名に使えない記号を全角に変換( String ファイル名 ){

		// The replacements are applied one after another and each replaces every occurrence.
		// Characters not in this list pass through unchanged.
		ファイル名 = ファイル名.replace("\\", "￥");   // 半角￥⇒全角
		ファイル名 = ファイル名.replace("/", "／");   // 半角／⇒全角
		ファイル名 = ファイル名.replace(":", "：");   // 半角：⇒全角
		ファイル名 = ファイル名.replace("*", "＊");   // 半角＊⇒全角
		ファイル名 = ファイル名.replace("?", "？");   // 半角？⇒全角
		ファイル名 = ファイル名.replace("\"", "”");   // 半角”⇒全角
		ファイル名 = ファイル名.replace("<", "＜");   // 半角＜⇒全角
		ファイル名 = ファイル名.replace(">", "＞");   // 半角＞⇒全角
		ファイル名 = ファイル名.replace("|", "｜");   // 半角｜⇒全角

		return ファイル名 ;
		
	}


	//キーボードだけ消す処理
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch on the dialog outside a consumed view hides the keyboard and moves focus to the
		// layout. Returning false leaves the event for the default handling.
		inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		linearLayout.requestFocus();
		return false;
	}
	
}
