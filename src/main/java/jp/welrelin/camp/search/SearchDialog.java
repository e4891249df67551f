/*
 * Builds a search dialog entirely in code: a text field, a row of four buttons and a two-line
 * result list inside a TableLayout. onCreate restores the last query from the "キャンプ場マップ"
 * preferences. The search button saves the query, clears the result lists and starts a
 * SearchThreadGetLatLng, whose Handler later fills List_検索結果 and attaches adapter to
 * ListView_検索結果. Tapping a row stores its coordinates in preferences and Hensu, redraws the map
 * around them and dismisses the dialog, while the navi button opens a route URL from the current
 * position instead.
 */
package jp.welrelin.camp.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class SearchDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * mainView is read from the activity once here; onItemClick later calls requestRender on it.
	 */
	public SearchDialog(MainActivity mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;
		mainView = mainActivity.mainView;
	}


	public MainActivity mainActivity = null;

	public MainView mainView = null;


	public EditText EditText検索文字 = null;
	Button Button閉じる = null;
	Button Button検索 = null;
	Button Buttonナビ = null;
	Button Buttonクリア = null;


	public String 都道府県 = "";
	public String 住所 = "";


	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;


	private InputMethodManager inputMethodManager;
    private TableLayout tableLayout;


	public SimpleAdapter adapter = null;
	public ListView ListView_検索結果 = null;
	/**
	 * Backing list of adapter: each map carries "main" and "sub" for the two text lines, and rows
	 * from the geocoder also carry extra keys read on tap. It is cleared and refilled in place, so
	 * the adapter keeps pointing at the same list.
	 */
	List<Map<String, String>> List_検索結果 = new ArrayList<Map<String, String>>();


	/**
	 * Cleared together with List_検索結果 by the clear and search buttons; SearchKokudoXml appends to
	 * mainList and LatLngList directly.
	 */
	List<String> mainList = new ArrayList<String>();
	List<String> LatLngList = new ArrayList<String>();
	List<String> jushoList = new ArrayList<String>();


	/**
	 * Last query loaded in onCreate; empty when nothing has been saved under the key yet.
	 */
	String プリファレンスの検索文字 = "";


	//---------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		//---------------------------------------------------------
		//プリファレンスから各種設定を取出し
		//---------------------------------------------------------
		String keyname = "";
		SharedPreferences sharedPref;
		// The search button writes the same file and key, so the field reopens with the last
		// searched text.
		sharedPref = mainActivity.getSharedPreferences("キャンプ場マップ", mainActivity.MODE_PRIVATE);
		{
			keyname = "検索文字";
			//プリファレンスから検索文字を取出す
			//無かった場合は""が設定され、有ったらそれが取出される
			プリファレンスの検索文字 = sharedPref.getString(keyname, "");
		}


		// Hensu.検索文字 is also the text SearchThreadGetLatLng passes to the geocoder.
		Hensu.検索文字 = プリファレンスの検索文字;


		//---------------------------------------------------------
		tableLayout = new TableLayout (mainActivity);
		// Stretching all four columns spreads the four buttons of row2 evenly across the width.
		tableLayout.setColumnStretchable(0, true);
		tableLayout.setColumnStretchable(1, true);
		tableLayout.setColumnStretchable(2, true);
		tableLayout.setColumnStretchable(3, true);
		this.setContentView(tableLayout);


		inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		TableRow.LayoutParams layout1 = new TableRow.LayoutParams();
		layout1.span = 1; //結合するセル数を指定します。
		TableRow.LayoutParams layout2 = new TableRow.LayoutParams();
		// layout1 gives each button one cell, while layout2 lets the text field and the list span
		// all four columns.
		layout2.span = 4; //結合するセル数を指定します。




			//---------------------------------------------------------
			TableRow row1 = new TableRow(mainActivity);

			//---------------------------------------------------------
			EditText検索文字 = new EditText(mainActivity);
  			// Pre-filled with the query restored from preferences.
  			EditText検索文字.setText(Hensu.検索文字);
			row1.addView(EditText検索文字, layout2);

			this.tableLayout.addView(row1, new TableLayout.LayoutParams (FP,WC));


			//---------------------------------------------------------
			TableRow row2 = new TableRow(mainActivity);
			//---------------------------------------------------------
			Button閉じる = new Button(mainActivity);
			Button閉じる.setTextSize(Hensu.文字サイズ);
			Button閉じる.setText("閉じる");

  			// All four buttons share this dialog as their listener; onClick tells them apart by
  			// reference.
  			Button閉じる.setOnClickListener(this);


			//---------------------------------------------------------
			Buttonナビ = new Button(mainActivity);
			Buttonナビ.setTextSize(Hensu.文字サイズ);
			Buttonナビ.setText("ナ　ビ");
			Buttonナビ.setOnClickListener(this);

			//---------------------------------------------------------
			Button検索 = new Button(mainActivity);
			Button検索.setTextSize(Hensu.文字サイズ);
			Button検索.setText("検　索");
			Button検索.setOnClickListener(this);

			//---------------------------------------------------------
			Buttonクリア = new Button(mainActivity);
			Buttonクリア.setTextSize(Hensu.文字サイズ);
			Buttonクリア.setText("クリア");
			Buttonクリア.setOnClickListener(this);

			//---------------------------------------------------------
			row2.addView(Button閉じる, layout1);
			row2.addView(Buttonナビ, layout1);
			row2.addView(Button検索, layout1);
			row2.addView(Buttonクリア, layout1);


			this.tableLayout.addView(row2, new TableLayout.LayoutParams (FP,WC));


			//---------------------------------------------------------
			TableRow row3 = new TableRow(mainActivity);
			//---------------------------------------------------------
			adapter = new SimpleAdapter(
					mainActivity, // 結果を表示しているActivityインスタンス
					List_検索結果, 
					android.R.layout.simple_list_item_2, // 各項目に表示するview。2行分のレイアウトを指定
					new String[] { "main", "sub" },         // List_検索結果に入っているキー
					new int[] { android.R.id.text1, android.R.id.text2}){
					// getView is overridden only to force both text lines to size 16 after the
					// stock binding of "main" and "sub".
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						//もとのgetViewの戻りをそのまま返す
						View view = super.getView(position, convertView, parent);
						// text1を取得
						TextView text1 = (TextView) view.findViewById(android.R.id.text1);
						// text2を取得
						TextView text2 = (TextView) view.findViewById(android.R.id.text2);
						text1.setTextSize(16);
						text2.setTextSize(16);

		                return view;
		            }
			};

			// The adapter is not attached here; the result handlers in SearchThreadGetLatLng and
			// SearchKokudoXml call setAdapter after filling List_検索結果, so the list stays empty
			// until a search finishes.
			ListView_検索結果 = new ListView(mainActivity);
			ListView_検索結果.setOnItemClickListener( this );
			row3.addView(ListView_検索結果, layout2);
			this.tableLayout.addView(row3, new TableLayout.LayoutParams (FP,WC));


	}


	//---------------------------------------------------------
	@Override
	public void onClick(View v) {


		//---------------------------------------------------------
		if (v == Button閉じる) {


			// Makes the three main-screen buttons visible and re-enables the options menu before
			// dismissing.
			mainActivity.Button現在地.setVisibility(Button.VISIBLE);

			mainActivity.Button登録地一覧.setVisibility(Button.VISIBLE);

			mainActivity.Buttonカメラ登録地.setVisibility(Button.VISIBLE);


			mainActivity.enableOptionsMenu();

			// With this flag false, the worker's Handler skips showing results that arrive after
			// the dialog has closed.
			Hensu.flag_検索ダイアログを表示 = false;


			SearchDialog.this.dismiss();
		}

		//---------------------------------------------------------
		else if (v == Buttonクリア) {

			// Empties the field and all four lists, then notifies the adapter so any rows on
			// screen disappear.
			EditText検索文字.setText("");

			mainList.clear();
			LatLngList.clear();
			jushoList.clear();
			List_検索結果.clear();
			adapter.notifyDataSetChanged();

			//--------------------------------------------------
			// 仮想キーボードを表示
			//--------------------------------------------------
			InputMethodManager mgr = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Shows the soft keyboard on the emptied field so a new query can be typed right away.
			mgr.showSoftInput(EditText検索文字, 0);
		}


		//---------------------------------------------------------
		else if (v == Button検索) {

			//-------------------------------------------------
			//仮想キーボードを閉じる
			//-------------------------------------------------
			InputMethodManager inputMethodManager2 = (InputMethodManager) mainActivity.
					getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Uses the pressed button's window token to close the keyboard before the search runs.
			inputMethodManager2.hideSoftInputFromWindow(v.getWindowToken(), 0);


			try {


				// The text goes into Hensu and preferences before the empty check, so even an
				// empty query is stored and saved.
				Hensu.検索文字 = EditText検索文字.getText().toString();
				String 検索文字 = Hensu.検索文字;


				{
					//---------------------------------------------------------
					//検索文字をプリファレンスに保存
					//---------------------------------------------------------
					String keyname = "";
					SharedPreferences sharedPref;
					sharedPref = mainActivity.getSharedPreferences("キャンプ場マップ", mainActivity.MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPref.edit();

					{
						keyname = "検索文字";
						edit.putString(keyname, Hensu.検索文字);
					}
					// commit writes synchronously, so the query is saved before the search thread
					// starts.
					edit.commit();

				}


				//-------------------------------------------------
				if(検索文字.equals("")){
					// An empty query only shows an alert; the results of an earlier search stay
					// listed.
					mainActivity.alert("検索文字が空白です");

				} else {
					// Lists are cleared before the worker starts so rows from an earlier search
					// are not mixed with the new ones.
					mainList.clear();
					LatLngList.clear();
					jushoList.clear();
					List_検索結果.clear();
					adapter.notifyDataSetChanged();


					SearchThreadGetLatLng searchThreadGetLatLng = new SearchThreadGetLatLng(mainActivity, 検索文字);
					// Geocoding runs on this separate thread, and its results come back through
					// the thread's Handler.
					searchThreadGetLatLng.start();

				}


			} catch (Exception e) {
				e.printStackTrace();

			}
		}


		//---------------------------------------------------------
		else if (v == Buttonナビ) {

			// Called before the empty check, so the menu is enabled even when the alert path keeps
			// the dialog open.
			mainActivity.enableOptionsMenu();

			Hensu.検索文字 = EditText検索文字.getText().toString();

			if(Hensu.検索文字.equals("")){

				mainActivity.alert("検索文字が空白です");

			} else {


				// daddr is the URL-encoded query and saddr the current position as "lat,lng"; for
				// example, query "camp site" at 35.1, 138.2 gives
				// daddr=camp+site&saddr=35.1,138.2.
				try {
					//-------------------------------------------------
					String httpUrl = "https://maps.google.com/maps?daddr=" +
							URLEncoder.encode(Hensu.検索文字, "UTF-8") + 
							"&" +
							"saddr=" +
							Hensu.現在地.緯度 + "," + Hensu.現在地.経度;


					//現在地から検索文字までのルートを地図で開く
					final Uri uri = Uri.parse(httpUrl);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					// The ACTION_VIEW intent hands the URL to whatever app on the device handles
					// it.
					mainActivity.startActivity(i);


					Hensu.flag_検索ダイアログを表示=false;


				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

				} finally {

					// finally dismisses the dialog even when encoding throws, but only on the
					// non-empty branch.
					SearchDialog.this.dismiss();
				}
			}
		}


	}


	//---------------------------------------------------------
	//検索結果がタップされた
	//---------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int selectedIndex, long id) {


		// The typed text, not the chosen row, becomes Hensu.検索地.name and Hensu.検索キー below.
		String 検索文字 = EditText検索文字.getText().toString();

		//-------------------------------------------------
		Hensu.検索結果 = List_検索結果.get(selectedIndex).get("main");
		// Map.get returns null for a missing key, so rows built by SearchKokudoXml, which carry
		// only "main" and "sub", leave these fields null.
		都道府県 = List_検索結果.get(selectedIndex).get("都道府県");
		住所 = List_検索結果.get(selectedIndex).get("住所");


		String 緯度 = "";
		String 経度 = "";
		String l = List_検索結果.get(selectedIndex).get("緯度経度");
		// The value is "latitude longitude" separated by a single space; for example, "35.68
		// 139.76" gives 緯度 "35.68" and 経度 "139.76".
		String[] strArray = l.split(" ");
		緯度 = strArray[0].trim();
		経度 = strArray[1].trim();


		// The unparsed strings are also kept for the preferences below, so the saved text matches
		// exactly what was split.
		Hensu.検索地.緯度 = Double.parseDouble( 緯度 );
		Hensu.検索地.経度 = Double.parseDouble( 経度 );

		//---------------------------------------------------------
		//緯度経度をプリファレンスに保存
		//---------------------------------------------------------
		String keyname = "";
		SharedPreferences sharedPref;
		sharedPref = mainActivity.getSharedPreferences("キャンプ場マップ", mainActivity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();

		{
			keyname = "検索地の緯度";
			edit.putString(keyname, 緯度);
		}
		{
			keyname = "検索地の経度";
			edit.putString(keyname, 経度);
		}
		edit.commit();


		Hensu.検索地.name = 検索文字;
		Hensu.検索キー = 検索文字;
		// The searched point is placed at the screen centre; for example, a 1080 by 1920 display
		// gives px 540.0 and py 960.0.
		Hensu.検索地.px = Hensu.ディスプレーの幅 / 2.0f;
		Hensu.検索地.py = Hensu.ディスプレーの高さ / 2.0f;


		// The map is redrawn so that the chosen coordinates sit at that screen point, and
		// requestRender then asks the view for a new frame.
		MainView.mainRenderer.地図の再表示(
				Hensu.検索地.緯度,		Hensu.検索地.経度, 
				Hensu.検索地.px,		Hensu.検索地.py);
		mainView.requestRender();


		mainActivity.mainActivitySub.プリファレンスの保存();

		mainActivity.enableOptionsMenu();


		// Shows the search layout and hides the bottom layout and the camera button before the
		// dialog closes.
		mainActivity.レイアウト検索.setVisibility(LinearLayout.VISIBLE);
		mainActivity.レイアウト下.setVisibility(LinearLayout.GONE);

		mainActivity.Buttonカメラ登録地.setVisibility(Button.GONE);


		SearchDialog.this.dismiss();

	}


	//画面をタッチしたらキーボードを閉じる
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		// Hides the keyboard and moves focus to the table; it returns false, so the touch is not
		// reported as handled.
		inputMethodManager.hideSoftInputFromWindow(tableLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		tableLayout.requestFocus();
		return false;
	}


}
