/*
 * Runs the platform Geocoder off the UI thread and hands its results to the search dialog. run
 * clears the lists and calls 検索, which asks for up to five matches of Hensu.検索文字. Each Address
 * becomes a name, a "lat lng" string and a postal-code-and-address line, and then 1 or 0 is sent
 * to a Handler. handleMessage either copies the parallel lists into the dialog's List_検索結果 rows
 * and attaches its adapter, or shows a no-match dialog.
 */
package jp.welrelin.camp.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.welrelin.camp.tool.DialogMessage;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class SearchThreadGetLatLng extends Thread {


	//----------------------------------------------------------------
	MainActivity mainActivity;

	//---------------------------------------------------------
	String 検索文字 = "";

	String 元データ = "";
	String 国名と郵便番号と住所 = "";
	String 郵便番号と住所 = "";

	/**
	 * Scratch fields overwritten by 住所文字列に変換 for each address; 検索 copies 都道府県 and 住所 into their
	 * lists right after each call, before the next address overwrites them.
	 */
	String 国名 = "";
	String 都道府県 = "";
	String 住所 = "";
	String 郵便番号 = "";

	//---------------------------------------------------------
	int 位置情報取得成功 = 0;


	//---------------------------------------------------------
	List<String> mainList = new ArrayList<String>();
	List<String> LatLngList = new ArrayList<String>();
	List<String> jushoList = new ArrayList<String>();
	/**
	 * These two lists are not cleared in run, unlike the other three; a new thread object is
	 * created for each search.
	 */
	List<String> 都道府県List = new ArrayList<String>();
	List<String> 住所List = new ArrayList<String>();


	//----------------------------------------------------------------
	public SearchThreadGetLatLng(MainActivity mainActivity, String 検索文字){
		this.mainActivity = mainActivity;
		this.検索文字 = 検索文字;
	}


//	スレッドの処理本体
    @Override
    public void run(){

    	mainList.clear();
    	LatLngList.clear();
    	jushoList.clear();

    	位置情報取得成功 = 0;

    	this.検索();

    }


    //---------------------------------------------------------------------------------------------------------
    public void 検索(){

		try {
			Geocoder geocoder = new Geocoder(mainActivity);

			//取得する結果の最大数
			int results = 5;

			// getFromLocationName blocks during the lookup, which is why it runs on this worker
			// thread; its result may be null or empty, and failures arrive as IOException.
			List<Address> addresses =  geocoder.getFromLocationName(Hensu.検索文字, results);

			if ( addresses != null && addresses.size() > 0 ){
				for (Address address : addresses) {

					String 名称 = address.getFeatureName();

					double 緯度 = 0;
					double 経度 = 0;

					緯度 = address.getLatitude();
					経度 = address.getLongitude();

					// Besides returning the sub line, this call sets the 都道府県 and 住所 fields that
					// are read a few lines below.
					String 住所文字列 = this.住所文字列に変換(address);

					mainList.add(名称);
					// Stored as "lat lng" with one space; SearchDialog.onItemClick splits on that
					// space.
					LatLngList.add( 緯度 + " " + 経度 );
					jushoList.add( 住所文字列 );
					都道府県List.add( 都道府県 );
					住所List.add( 住所 );
					Log.d("addresses", "" + address.getAddressLine(0));

				}

				// Only a non-empty result reaches here; a null or empty result, or any caught
				// exception, leaves the code at 0.
				位置情報取得成功 = 1;

			}

		} catch(MalformedURLException e) {

			位置情報取得成功 = 0;
			e.printStackTrace();
		} catch(UnsupportedEncodingException e) {

			位置情報取得成功 = 0;
			e.printStackTrace();
		} catch(IOException e) {

			位置情報取得成功 = 0;
			e.printStackTrace();

		}


		// Handlerにメッセージを送信する
		handler.sendEmptyMessage(位置情報取得成功);


    }


    //---------------------------------------------------------------------------------------------------------
    private Handler handler = new Handler() {

        // Handlerのハンドラメソッド
        @Override
        public void handleMessage(Message msg) {

        	// Both branches act only while a searchDialog exists and Hensu.flag_検索ダイアログを表示 is
        	// true, so results arriving after the dialog has closed are dropped.
        	if(msg.what == 0){
        		if(mainActivity.searchDialog != null && Hensu.flag_検索ダイアログを表示){

					new DialogMessage(mainActivity, "検索", "該当なし！").show();

        		}

        	} else if(msg.what == 1){

    			if(mainActivity.searchDialog != null && Hensu.flag_検索ダイアログを表示){

                    // The five lists are filled in step, so index i refers to the same Address in
                    // each.
                    for (int i = 0; i < mainList.size(); i++) {
                        Map<String, String> data;
                        data = new HashMap<String, String>();
                        data.put("main", mainList.get(i));
                        // The sub line shows postal code and address; a tap reads "緯度経度", "都道府県" and "住所".
                        data.put("sub", jushoList.get(i));
                        data.put("緯度経度", LatLngList.get(i));
                        data.put("都道府県", 都道府県List.get(i));
                        data.put("住所", 住所List.get(i));
                        mainActivity.searchDialog.List_検索結果.add(data);
                    }
                    // Attaching the adapter after adding the rows makes the list show them.
                    mainActivity.searchDialog.ListView_検索結果.setAdapter( mainActivity.searchDialog.adapter );
    			}

        	}

        }

    };


    //---------------------------------------------------------------------------------------------------------
    //Addressから郵便番号と住所の文字列を作る
    private String 住所文字列に変換(Address address){
			// Reset first because the branches below build 住所 by appending.
			住所 = "";

			String postalCode = address.getPostalCode();
			String countryName = address.getCountryName();
			String adminArea = address.getAdminArea();
			String subAdminArea = address.getSubAdminArea();
			String locality = address.getLocality();
			String subLocality = address.getSubLocality();
			String thoroughfare = address.getThoroughfare();
			String subThoroughfare = address.getSubThoroughfare();
			String premises = address.getPremises();
			String featureName = address.getFeatureName();
			String phone = address.getPhone();
			String url = address.getUrl();


			// Each missing part becomes "", so the concatenations below never insert the text
			// "null".
			if(countryName == null)
				countryName = "";
			if(postalCode == null)
				postalCode = "";
			if(adminArea == null)
				adminArea = "";
			if(subAdminArea == null)
				subAdminArea = "";
			if(locality == null)
				locality = "";
			if(subLocality == null)
				subLocality = "";
			if(thoroughfare == null)
				thoroughfare = "";
			if(thoroughfare != null){
				if(thoroughfare.equals("Unnamed Road")){

				}
			}
			if(subThoroughfare == null)
				subThoroughfare = "";
			if(premises == null)
				premises = "";
			if(featureName == null)
				featureName = "";
			if(featureName != null){
				// featureName is dropped when it is "Unnamed Road" or merely repeats the postal
				// code or premises, so the appended address does not show it twice.
				if(featureName.equals("Unnamed Road") || featureName.equals(postalCode) || featureName.equals(premises)){
					featureName = "";
				}
			}
			if(url == null)
				url = "";
			if(phone == null)
				phone = "";


			元データ = address.getAddressLine(0);
			// split with -1 keeps trailing empty items, while split with 0 drops them.
			String[] 読点区切り = 元データ.split("、", -1);
			String[] 空白区切り = 元データ.split(" ", 0);

			// For example, "日本、〒100-0001 東京都千代田区千代田1-1" gives 国名 "日本、"; the part after the comma
			// splits into two items, so 郵便番号 is "〒100-0001" and 住所 the rest. With more items,
			// every item after the first is joined without spaces.
			if(読点区切り.length > 1){
				//「国名、郵便番号 住所」の形式
				国名と郵便番号と住所 = 元データ;
				国名 = 読点区切り[0] + "、";
				郵便番号と住所 = 読点区切り[1];
				String[] 項目 = 郵便番号と住所.split(" ", -1);
				if(項目.length > 2){
					郵便番号 = 項目[0];
					for(int i = 1; i < 項目.length; i++){
						住所 = 住所 + 項目[i];
					}
				} else if(項目.length > 1){
					郵便番号 = 項目[0];
					住所 = 項目[1];
				} else {
					// When there is no space after the comma, 住所 is rebuilt from the Address parts
					// and 郵便番号 is not set on this path.
					住所 = adminArea + subAdminArea + locality + featureName;
				}

			} else if(空白区切り[0].equals("Unnamed")){
				Log.d("ThreadGetAddress", 空白区切り[0]);
				String[] 項目 = 元データ.replace("Unnamed Road,", "").split(" ", -1);
				int 項目数 = 項目.length;

				//国名が先頭になるように逆順に並べ替える
				String[] 逆順 = new String[項目数];
				int j = 0;
				for(int i = 項目.length - 1; i >= 0; i--){
					逆順[j] = 項目[i];
					j++;
				}

				// With three or more items, the first reversed item is the country. The second is
				// a postal code when Common.isNumber accepts it with hyphens removed; otherwise it
				// starts 住所 and 郵便番号 becomes "〒なし". All later items are appended to 住所.
				if(項目数 > 2){
					国名 = 逆順[0];
					if(Common.isNumber(逆順[1].replace("-", ""))){
						郵便番号 = "〒" + 逆順[1];
					} else {
						郵便番号 = "〒なし";
						住所 = 住所 + 逆順[1];
					}
					for(int i = 2; i < 項目数; i++){
						住所 = 住所 + 逆順[i];
					}
				} else if(項目数 > 1){
					国名 = 逆順[0] + "、";
					郵便番号 = "〒" + 逆順[1];
				} else if(項目数 > 0){
					国名 = 逆順[0];
				}
				郵便番号と住所 = 郵便番号 + " " + 住所;
				国名と郵便番号と住所 = 国名 + 郵便番号と住所;

			} else {
				// Otherwise the text is rebuilt from the parts; for example, postal code
				// "100-0001", admin area "東京都" and locality "千代田区", with the rest empty, give
				// "〒100-0001 東京都千代田区".
				国名 = countryName + "、";
				郵便番号と住所 = "〒" + postalCode + " " + adminArea + subAdminArea + locality + featureName;
				国名と郵便番号と住所 = 国名 + 郵便番号と住所;
				住所 = adminArea + subAdminArea + locality + featureName;
			}

			// Set from getAdminArea whichever branch ran, and "" when the address has none.
			都道府県 = adminArea;

			// The returned text becomes the row's sub line; 国名 and 国名と郵便番号と住所 are only stored in
			// fields.
			return 郵便番号と住所;

		}

	}
