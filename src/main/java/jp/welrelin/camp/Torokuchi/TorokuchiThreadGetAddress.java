/*
 * Looks up a postal address for one latitude and longitude on a background thread, then writes the
 * prefecture and address into Hensu.現在地. run calls 位置情報の取得, which asks the platform Geocoder for
 * one result. 住所データ変換 splits that result's first address line into country, postal code and
 * address strings held in fields. Finally a message is posted whose what is 1 on success and 0 on
 * failure. The handler is created along with the object, so the object must be constructed on a
 * thread that has a Looper.
 */
package jp.welrelin.camp.Torokuchi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

//-------------------------------------------------------------------------
// 緯度経度から住所を取得するスレッド
//-------------------------------------------------------------------------
public class TorokuchiThreadGetAddress extends Thread
{

    /**
     * Used only as the Context for the Geocoder.
     */
    MainActivity mainActivity = null;

    //-----------------------------------------------------------------------------------------
    // 変数

    double	緯度 = Double.NaN;		//入力データ
    double	経度 = Double.NaN;		//入力データ

    /**
     * Set to 1 after a successful lookup and 0 otherwise, and sent as the message's what value.
     */
    int	位置情報取得成功 = 0;
    String	元データ = "";			// geocoder.getFromLocation()からの住所
    String	国名と郵便番号と住所 = "";
    String	郵便番号と住所 = "";
    String	国名 ="";

    String	都道府県 ="";
    String	住所 ="";
    String	郵便番号 = "";

    String	暫定タイトル = "";

    //----------------------------
    // コンストラクタ
    //	 Geocoder用のmainActivity、入力緯度経度
    //----------------------------
    public TorokuchiThreadGetAddress(MainActivity mainactivity, double lat, double lng)
    {
        mainActivity = mainactivity;

        //	 入力データ設定
        緯度 = lat;
        経度 = lng;

    }
    //----------------------------
    // 動作の実態はこれ
    //----------------------------
    @Override public void run()
    {
        // Resetting the flag first makes every failure path report 0.
        位置情報取得成功 = 0;
        位置情報の取得();
    }

    //----------------------------
    // 緯度経度から住所を取得する。
    //----------------------------
    public void 位置情報の取得()
    {

        Geocoder geocoder = new Geocoder(mainActivity);

        try
        {
            // getFromLocation blocks while it looks up the address, which is why this work runs on
            // its own thread; at most one result is requested.
            List<Address> addressList = geocoder.getFromLocation(緯度, 経度, 1);

            //----------------------------------------------
            // 住所データの取得
            if (addressList != null && addressList.size() > 0)
            {
                住所データ変換(addressList.get(0));

                暫定タイトル = 住所;

                // When parsing produced neither postal code nor address, a visible placeholder is
                // stored instead of an empty string.
                if (郵便番号と住所.length() < 1)
                {
                    郵便番号と住所 = "取得失敗";
                }
                位置情報取得成功 = 1;	// 成功
            }
            else
            {
                // 住所無し
                位置情報取得成功 = 0;	// 失敗
            }
        }
        catch (MalformedURLException e)
        {
            位置情報取得成功 = 0;	// 失敗
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            位置情報取得成功 = 0;	// 失敗
            e.printStackTrace();
        }
        catch (IOException e)
        {
            位置情報取得成功 = 0;	// 失敗
            e.printStackTrace();
        }

        // The message carries only the success flag; the parsed strings stay in this object's
        // fields.
        handler.sendEmptyMessage(位置情報取得成功);
    }

    //---------------------------------------------------------------
    // 住所データのつなぎ部分を編集
    //---------------------------------------------------------------
    private void 住所データ変換(Address address)
    {

        // Each null component becomes an empty string, so the concatenations below never contain
        // "null".
        String postal_code = address.getPostalCode(); if ( postal_code ==null) { postal_code = "";}
        String country_name = address.getCountryName(); if ( country_name ==null) { country_name = "";}
        // 都道府県 is assigned only when the admin area is present; otherwise it keeps its earlier
        // value, which starts empty.
        String admin_area = address.getAdminArea(); if ( admin_area ==null) { admin_area = "";}else {都道府県 = admin_area;}	//	都道府県
        String sub_admin_area = address.getSubAdminArea(); if ( sub_admin_area ==null) { sub_admin_area = "";}
        String locality = address.getLocality() ;  if ( locality ==null) { locality = "";}	//	市区町村
        String premises = address.getPremises() ;
        if ( premises ==null) { premises = "";}
        String feature_name = address.getFeatureName(); 	// 住所以外の施設名等
        // The feature name is dropped when it is the road placeholder or repeats the postal code
        // or premises, so it is not appended twice.
        if 	( feature_name ==null || feature_name.equals("Unnamed Road") || feature_name.equals(postal_code) || feature_name.equals(premises))
        {
            feature_name = "";
        }

        String str0 ;
        str0 = address.getAddressLine(0); if ( str0 ==null) { str0 = "";}

        元データ = str0;

        // 住所
        String[] seki_separate;
        // Limit -1 keeps trailing empty pieces; splitting on the ideographic comma separates a
        // leading country name from the rest of the line.
        seki_separate = 元データ.split("、",-1);

        //---
        String[] separate;
        separate = 元データ.split(" ",0);

        // First format, a line containing an ideographic comma. For example, "日本、〒123-4567 X市Y町"
        // gives 国名 "日本、" and 郵便番号と住所 "〒123-4567 X市Y町". Its two space-separated parts then give
        // 郵便番号 "〒123-4567" and 住所 "X市Y町". Any pieces after a second comma are ignored.
        if (seki_separate.length > 1)
        {

            国名と郵便番号と住所	= 元データ;
            国名 				= seki_separate[0] + "、";
            郵便番号と住所 		= seki_separate[1] ;

            String[] space_separate;
            space_separate = 郵便番号と住所.split(" ",-1);

            if (space_separate.length > 2)
            {
                郵便番号 		= space_separate[0];
                // With three or more parts, every part after the postal code is joined into 住所
                // without spaces.
                for (int i = 1; i < space_separate.length; i++)
                {
                    住所 = 住所 + space_separate[i];
                }
            }
            else if (space_separate.length > 1)
            {
                郵便番号 		= space_separate[0];
                住所 			= space_separate[1];
            }
            else
            {
                // When there is no space to split on, the address is rebuilt from the Address
                // components instead.
                住所 			= admin_area + sub_admin_area + locality + feature_name;

            }

        }
        else if (separate[0].equals("Unnamed"))
        {
            // Second format, a comma-free line whose first word is "Unnamed"; the road placeholder
            // is removed and the rest is split on spaces.
            String separate_n;
            separate_n = 元データ.replace("Unnamed Road,", "");

            separate = separate_n.split(" ",-1);
            String[] separate2 = new String[separate.length];

            // 後ろから並べ替える（国名が先頭になる）
            int introop = 0;
            // Reversing the words puts the last word first, so a line ending in the country name
            // gives it at index 0 and the postal code candidate at index 1.
            for (int ii = separate.length -1 ; ii >= 0 ; ii--)
            {
                separate2[introop] = separate[ii];
                introop ++;
            }

            if (separate2.length > 2)
            {
                国名 = separate2[0];

                // The second word becomes the postal code only when Common.isNumber accepts it
                // with hyphens removed; otherwise it starts the address and the postal code reads
                // as none.
                if (Common.isNumber(separate2[1].replace("-", "")))
                {
                    郵便番号 		= "〒" + separate2[1];
                }
                else
                {
                    郵便番号 		= "〒なし";
                    住所 = 住所 + separate2[1];
                }

                for(int i = 2; i < separate2.length; i++)
                {
                    住所 = 住所 + separate2[i];
                }
            }
            else if (separate2.length > 1)
            {
                国名 					= separate2[0] + "、";	// 読点で区切って見やすくする
                郵便番号 		= "〒" + separate2[1];
            }
            else if (separate2.length > 0)
            {
                国名 = separate2[0];
            }

            郵便番号と住所 = 郵便番号 + " " + 住所;
            国名と郵便番号と住所	= 国名 + 郵便番号と住所;

        }

        else
        {
            // Any other line is not parsed, and all strings are built from the Address components.
            国名 				= country_name + "、";	// 読点で区切って見やすくする
            郵便番号と住所	= "〒" + postal_code + " " + admin_area + sub_admin_area + locality + feature_name;
            国名と郵便番号と住所 		= 国名 + 郵便番号と住所;
            住所 				= admin_area + sub_admin_area + locality + feature_name;
        }

        //==============================================
        Hensu.現在地.都道府県 = 都道府県;
        // Whichever branch ran, both values are written into the shared current-position object
        // from this background thread.
        Hensu.現在地.住所 = 住所;
    }

    //-----------------------------------------------------------------------------------------
    // ハンドラ
    //-----------------------------------------------------------------------------------------
    private Handler handler =
        new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case 0:

                        break;

                    default :

                        break;
                }
            }
        };
    //-----------------------------------------------------------------------------------------

}
