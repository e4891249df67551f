/*
 * Dialog that takes an MGRS grid reference and recentres the map on it. The constructor builds the
 * whole UI in code: a prompt, an edit field, and a row with a display button and a cancel button.
 * onClick parses the text with WorldWind's MGRSCoord, converts it to latitude and longitude, and
 * hands that position with the screen centre to the main renderer. It then requests a redraw and
 * closes the dialog. Empty or unparseable input shows an alert and leaves the dialog open for
 * another try. Touching the dialog hides the keyboard.
 */
package jp.welrelin.camp.geo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gov.nasa.worldwind.geom.coords.MGRSCoord;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

//-----------------------------------------------------------------------------------------------------
// MGRSによる地点表示ダイアログ
//-----------------------------------------------------------------------------------------------------
public class ShowLocationByMGRS extends Dialog implements android.view.View.OnClickListener
{	
	/**
	 * Set by casting the constructor's context, so the dialog must be opened from a MainActivity
	 * or the constructor throws ClassCastException.
	 */
	MainActivity mainActivity = null;
	/**
	 * Needed only to request a redraw after the map has moved.
	 */
	MainView mainView = null;
	
	public TextView tv名前 = null;	
	public EditText et名前 = null;
	Button Button表示 = null;
	Button Buttonキャンセル = null;
	
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * FILL_PARENT is the older name for MATCH_PARENT.
	 */
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;	

	private LinearLayout linearLayout;
	/**
	 * Kept for onTouchEvent, which hides the keyboard.
	 */
	private InputMethodManager inputMethodManager;

	//---------------------------------------------------------------------------------------------
	// ダイアログ作成
	//---------------------------------------------------------------------------------------------
	public ShowLocationByMGRS(Context context, MainView mainView)
	{
		super(context);
		
		mainActivity = (MainActivity) context;		
		this.mainView = mainView;
		
		// タイトル設定
		setTitle("MGRSによる地点表示");

		//---------------------------------------------------------------------------------------------
		// Create LinearLayout
		//---------------------------------------------------------------------------------------------
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.LEFT);
		// The layout is attached before its children are added; children added to the same object
		// afterwards still appear.
		setContentView(linearLayout);
		
		//---------------------------------------------------------------------------------------------
		// Create inputManager
		//---------------------------------------------------------------------------------------------
		inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		//---------------------------------------------------------------------------------------------
		// Create Message TextView
		//---------------------------------------------------------------------------------------------
		tv名前 = new TextView(context);
		tv名前.setTextSize(Hensu.文字サイズ * 1.2f);
		tv名前.setPadding(10,10,10,10);
		tv名前.setText("MGRSを入力してください");
		// The prompt has weight 0 and the edit field weight 1, so any extra vertical space goes to
		// the edit field.
		linearLayout.addView(tv名前, new LinearLayout.LayoutParams(FP, WC, 0.0f));

		//---------------------------------------------------------------------------------------------
		// Create EditText
		//---------------------------------------------------------------------------------------------
	    et名前 = new EditText(context); 
		et名前.setTag("ch_read_from_file");		
	    et名前.setTextSize(Hensu.文字サイズ);
	    et名前.setPadding(10,10,10,10);
		linearLayout.addView(et名前, new LinearLayout.LayoutParams(FP, WC, 1.0f));
		
		//---------------------------------------------------------
		LinearLayout buttonLayout = new LinearLayout(context);
	    Button表示 = new Button(context); 
	    Button表示.setTextSize(Hensu.文字サイズ);
	    Button表示.setText("表　　示");
	    Button表示.setOnClickListener(this);
	    // Both buttons fill the parent width with equal weights inside a horizontal row, so the
	    // two buttons share the row equally.
	    buttonLayout.addView(Button表示, new LinearLayout.LayoutParams(FP, WC, 1.0f));

	    //---------------------------------------------------------
	    Buttonキャンセル = new Button(context); 
	    Buttonキャンセル.setTextSize(Hensu.文字サイズ);
	    Buttonキャンセル.setText("キャンセル");	
	    Buttonキャンセル.setOnClickListener(this);
	    buttonLayout.addView(Buttonキャンセル, new LinearLayout.LayoutParams(FP, WC, 1.0f));

	    // buttonLayout is added without LayoutParams, so the LinearLayout defaults apply to it.
	    linearLayout.addView(buttonLayout);	    
	}

	//-----------------------------------------------------------------
	// onCreate()
	//-----------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//---------------------------------------
		// キーボードを表示
		//---------------------------------------
		InputMethodManager imm = 
			 (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the soft keyboard to open on the edit field as the dialog is created; flag 0
		// requests no special behaviour.
		imm.showSoftInput(et名前, 0);		
	}
	
	//-----------------------------------------------------------------
	// onClick()
	//-----------------------------------------------------------------
	public void onClick(View v)
	{
		if (v == Button表示)
		{
			// MGRS取得
			String strMGRS = et名前.getText().toString();
			
			// Only a completely empty string is caught here; blanks or other text go on to the
			// parser.
			if (strMGRS.equals(""))
			{
				AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity);
				builder2.setTitle("入力エラー");
				builder2.setMessage("空白です。入力してください。");
				builder2.setCancelable(false);
				builder2.setPositiveButton("ＯＫ", null);
				builder2.show(); 				
			}
			else
			{
				try
				{
					// An MGRS string that fails to parse surfaces as an IllegalArgumentException,
					// which is handled by the catch below.
					MGRSCoord MGRS_Coord = MGRSCoord.fromString(strMGRS, null);

					// getLatitude() and getLongitude() return Angle objects; .degrees gives plain
					// decimal degrees.
					double Latitude = MGRS_Coord.getLatitude().degrees;
					double Longitude = MGRS_Coord.getLongitude().degrees;
					
					// The screen centre is the target point, so a 1080×1920 display passes x=540,
					// y=960.
					float x = Hensu.ディスプレーの幅/2.0f;
					float y = Hensu.ディスプレーの高さ/2.0f;
					
					MainView.mainRenderer.地図の再表示(Latitude,Longitude,x,y);
					mainView.requestRender();	// 強制的に再描画する
					
					// The dialog closes only after a successful parse; every error path keeps it
					// open with the user's input intact.
					dismiss();
				}
				catch (IllegalArgumentException e)
				{
					AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity);
					builder2.setTitle("エラー");
					builder2.setMessage("MGSRが正しくありません。");
					builder2.setCancelable(false);
					builder2.setPositiveButton("ＯＫ", null);
					builder2.show(); 				
				}	
			}
		}
		else if (v == Buttonキャンセル)   // 戻る
		{
			dismiss();
		}
	}
	
	//-----------------------------------------------------------------
	// onTouchEvent()
	//-----------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch on the dialog hides the keyboard and moves focus to the layout, and the method
		// returns false so the event is not consumed.
		inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		linearLayout.requestFocus();
		return false;
	}
}
