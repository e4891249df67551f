/*
 * A dialog that renames the file held in a FileOpenInfo, with a prompt, an EditText and two
 * buttons laid out in code. The Context must be a GpxFileOpenActivity, because the constructor
 * casts it and a successful rename calls that activity's fill to relist the parent folder. The new
 * name keeps the same folder and always has ".gpx" appended. An empty name or a failed rename
 * shows an error dialog and leaves this dialog open, so the user can try again. Touching the
 * dialog hides the soft keyboard.
 */
package jp.welrelin.camp.log;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import jp.welrelin.camp.file.FileOpenInfo;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class GpxFileReName extends Dialog implements View.OnClickListener {

	GpxFileOpenActivity gpxFileOpenActivity = null;
	private FileOpenInfo fileinfo = null;

	public TextView tv名前 = null;
	public EditText et名前 = null;

	Button
			Button名前の変更 = null,
			Buttonキャンセル = null;

	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	private LinearLayout linearLayout ;
	private InputMethodManager inputMethodManager ;

	//------------------------------------------------------------------
	// コンストラクタの作成
	public GpxFileReName(Context context, FileOpenInfo fileinfo) {

			super( context );

		// Any other Context type throws ClassCastException here.
		gpxFileOpenActivity = (GpxFileOpenActivity) context;
		this.fileinfo = fileinfo;

		setTitle("ファイル名の変更");

		linearLayout = new LinearLayout(context);

		linearLayout.setOrientation( LinearLayout.VERTICAL );
		linearLayout.setGravity( Gravity.LEFT );
		setContentView( linearLayout );

		inputMethodManager = (InputMethodManager) gpxFileOpenActivity.getSystemService( Context.INPUT_METHOD_SERVICE );

		//=========================================

		tv名前 = new TextView(context) ;
		// Hensu.文字サイズ is the shared base size; the prompt is drawn 1.2 times larger.
		tv名前.setTextSize(Hensu.文字サイズ*1.2f);
		tv名前.setPadding(10, 10, 10, 10);
		tv名前.setText("新しい名前を入力してください");
		linearLayout.addView( tv名前, new LinearLayout.LayoutParams( FP,  WC, 0 ));

		//-------------------------------------------
	
		et名前 = new EditText( context ) ;
		et名前.setTag( "ch_read_from_file" );

		et名前.setTextSize(Hensu.文字サイズ);
		et名前.setPadding(10, 10, 10, 10);
		// Weight 1 lets the input field take the spare vertical space.
		linearLayout.addView( et名前, new LinearLayout.LayoutParams( FP, WC , 1));

		//=========================================
		
		// ボタン部のレイアウト
		LinearLayout layout = new LinearLayout(context);            // レイアウトオブジェクトを作成

		Button名前の変更 = new Button(context);
		Button名前の変更.setTextSize(Hensu.文字サイズ);
		Button名前の変更.setText("名前の変更");
		Button名前の変更.setOnClickListener(this);

		layout.addView(Button名前の変更, new LinearLayout.LayoutParams(FP, WC, 1));
	
		Buttonキャンセル = new Button(context);
		Buttonキャンセル.setTextSize(Hensu.文字サイズ);
		Buttonキャンセル.setText("キャンセル");
		Buttonキャンセル.setOnClickListener(this);
		layout.addView(Buttonキャンセル, new LinearLayout.LayoutParams(FP, WC, 1));
		
		linearLayout.addView(layout);

	}

	// ------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Asks for the keyboard while the dialog is being created; GpxFileOpenActivity also asks
		// again from its onShow listener.
		super.onCreate( savedInstanceState);

		InputMethodManager inputMethodManager ;

		inputMethodManager = (InputMethodManager) gpxFileOpenActivity.getSystemService( Context.INPUT_METHOD_SERVICE );

		inputMethodManager.showSoftInput(et名前, 0);

	}

	// ----------------------------------------------------------------------------
	// クリックイベント処理
	@Override
	public
	void onClick( 
			View view
			){
		if ( view == Button名前の変更 ){
			
			String strFilename = et名前.getText().toString() ;
			
			// Only the exact empty string is rejected; a name made of spaces passes on to
			// renameTo.
			if ( strFilename.equals("") ){
				AlertDialog.Builder Dlgビルダー = new AlertDialog.Builder( gpxFileOpenActivity );
				Dlgビルダー.setTitle("入力エラー");
				Dlgビルダー.setMessage("空白です。入力してください。");
				Dlgビルダー.setCancelable(false);
				Dlgビルダー.setPositiveButton("ＯＫ", null);
				Dlgビルダー.show();
			}else{
				try {
					// Typing "trip" for "/x/a.gpx" renames it to "/x/trip.gpx", while typing
					// "trip.gpx" gives "trip.gpx.gpx"; a false result is turned into an exception
					// so it reaches the same error dialog.
					if ( !fileinfo.getFile().renameTo(new File(fileinfo.getFile().getParent() + "/" + strFilename + ".gpx")) ){
						throw new IllegalArgumentException(strFilename);
					}
					// The File still names the old path, but its parent is the same folder, so the
					// relisting shows the new name.
					gpxFileOpenActivity.fill(fileinfo.getFile().getParentFile());

					dismiss();

				} catch (IllegalArgumentException e) {
					AlertDialog.Builder Dlgビルダー = new AlertDialog.Builder( gpxFileOpenActivity );
					Dlgビルダー.setTitle("エラー");
					Dlgビルダー.setMessage("名前がが正しくありません。");
					Dlgビルダー.setCancelable(false);
					Dlgビルダー.setPositiveButton("ＯＫ", null);
					Dlgビルダー.show();
				}
			}
		}else if ( view == Buttonキャンセル ){
			dismiss();
		}
	}
	//-----------------------------------------------------------------------------
	// タッチされたらキーボードを隠す
	@Override
	public
		boolean onTouchEvent(
			MotionEvent	motionevent
	){
		// Hides the keyboard and moves focus to the layout; returning false leaves the touch event
		// unconsumed.
		inputMethodManager.hideSoftInputFromWindow( linearLayout.getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS );
		linearLayout.requestFocus();

		return false ;
	}

	}
