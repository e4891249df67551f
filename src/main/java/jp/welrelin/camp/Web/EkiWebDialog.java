/*
 * Shows a full-screen dialog for the station at Hensu.選択中のキャンプ場のNO in Hensu.Classキャンプ場.ListEki.
 * onCreate reads that station's row from the eki table and shows the matching favorite button from
 * the favorite table. It then loads a Google search for the prefecture plus station name into the
 * WebView and starts EkiWebThreadGetElevation. onClick sends each button to one of these: a
 * favorite insert or delete, the weather dialog, the visit-record (stamp) flow, Google Maps
 * navigation, WebView history, or the camera. The handlers read the list entry again at the
 * selected index, so that index must stay valid while the dialog is open.
 */
package jp.welrelin.camp.Web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import jp.welrelin.camp.R;
import jp.welrelin.camp.WebStampDialog.WebStampDialog;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Kansu_File;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class EkiWebDialog extends Dialog implements View.OnClickListener {

    public TextView TextView標高 = null;
    public ImageButton Buttonお気に入り追加 = null;
    public ImageButton Buttonお気に入り削除 = null;
    public ImageButton Buttonナビ上 = null;
    public ImageButton Button天気 = null;
    public ImageButton Buttonスタンプ = null;

    public ImageButton Buttonカメラ = null;

    Button   Button戻る = null;
    Button   Button前頁 = null;
    Button   Button次頁 = null;
    Button   Buttonナビ = null;

    /**
     * Filled from the selected list entry in onCreate; it keys the eki query, favorite rows, stamp
     * rows and photo folder names.
     */
    public int    eki_id = 0;
    public String eki_name = "";
    public String eki_fuken = "";
    /**
     * Stays empty unless the eki row is found; the weather button does nothing while it is empty.
     */
    public String url_weatehr = "";
    /**
     * Elevation as Double.toString output, so a stored 12 becomes "12.0".
     */
    public  String 標高 = "";


    private WebView webView;

    MainActivity mainActivity;

    /**
     * The activity is kept as the owner for alert dialogs and as the starter of the maps and
     * camera intents.
     */
    public EkiWebDialog(MainActivity _activity) {
        super(_activity, R.style.MyThemeNoActionBar);
        mainActivity = _activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.eki_id = Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO)._id;

        //////////////////////////////////////////
        //SQLiteを使う準備
        //////////////////////////////////////////

        String strSQL =
                "select " +
                "name," +
                "lat," +
                "lon," +
                "hyoko," +
                "fuken " +
                "from eki " +
                "where _id="+ eki_id;

        // eki_id is an int, so the concatenated SQL is always a plain numeric comparison.
        Cursor c = Hensu.DB.rawQuery(strSQL, null);

        // Only the first matching row is read; with no row, the name, prefecture and weather URL
        // keep their empty defaults.
        if (c.moveToNext()) {
            eki_name = c.getString(0);

            double lat= c.getDouble(1);
            double lon= c.getDouble(2);
            double hyoko;
            hyoko= c.getDouble(3);
            eki_fuken = c.getString(4);
            標高 = Double.toString(hyoko);

            Log.d("eki_name", "eki_id=" + eki_name);
            // The weather page URL takes the row's coordinates as path segments, e.g. lat 35.1 and
            // lon 139.2 give ".../onebox/35.1/139.2".
            url_weatehr = "https://weathernews.jp/onebox/" + lat + "/" + lon;
        }
        else{
            dismiss();
        }
        c.close();



        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.eki_web_activity);

        webView = findViewById(R.id.web_eki_webview);
        WebSettings webSettings = webView.getSettings();
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);


        //タイトル標高部分を非表示とする。

        TextView標高 = (TextView) findViewById(R.id.eki_web_activity_textview_hyoko);
        TextView標高.setVisibility(View.GONE);//表示しない。



        Buttonお気に入り追加 = (ImageButton) findViewById(R.id.web_eki_button_favorite_gray);
        Buttonお気に入り追加.setOnClickListener(this);

        Buttonお気に入り削除 = (ImageButton) findViewById(R.id.web_eki_button_favorite_red);
        Buttonお気に入り削除.setOnClickListener(this);



        Button天気 = (ImageButton) findViewById(R.id.web_eki_weather_button);
        Button天気.setOnClickListener(this);



        Buttonスタンプ =(ImageButton) findViewById(R.id.web_eki_stamp_append_button);
        Buttonスタンプ.setOnClickListener(this);

        Button戻る = (Button) findViewById(R.id.web_eki_return_button);
        Button戻る.setOnClickListener(this);

        Button前頁 = (Button) findViewById(R.id.web_eki_goback_button);
        Button前頁.setOnClickListener(this);

        Button次頁 = (Button) findViewById(R.id.web_eki_forward_button);
        Button次頁.setOnClickListener(this);

        Buttonナビ上 = (ImageButton) findViewById(R.id.web_eki_button_ナビ);
        Buttonナビ上.setOnClickListener(this);

        Buttonナビ = (Button) findViewById(R.id.web_eki_navi_button);
        Buttonナビ.setOnClickListener(this);

        Buttonカメラ = (ImageButton) findViewById(R.id.web_eki_stamp_カメラ);
        Buttonカメラ.setOnClickListener(this);


        //////////////////////////////////////////
        //お気に入りテーブルにレコードがあれば、在ボタンを設定
        //////////////////////////////////////////
        strSQL="select _id from favorite where id_eki=" + eki_id;
        Cursor db_c = Hensu.DB.rawQuery(strSQL, null);
        // Exactly one of the two favorite buttons is visible; the add and delete handlers keep
        // this by swapping them after each write.
        if (db_c.moveToNext()) {//お気に入りデータあり
            Buttonお気に入り追加.setVisibility(View.GONE);
            Buttonお気に入り削除.setVisibility(View.VISIBLE);
        } else {
            Buttonお気に入り追加.setVisibility(View.VISIBLE);
            Buttonお気に入り削除.setVisibility(View.GONE);
        }
        db_c.close();


        //////////////////////////////////////////
        // Webを表示する
        //////////////////////////////////////////

        webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on so the search result pages can run their
        // scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);


        // Every path in this alert calls handler.cancel(), so a page with a certificate error is
        // never loaded; the dialog only tells the user.
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setMessage("SSL証明書が正しくありません。読み込みを中止します。");
                builder.setPositiveButton("はい",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }});
                builder.setNegativeButton("いいえ",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }});
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the release of Back is consumed, which cancels the load and closes
                        // the alert; any other key returns false and keeps its default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }});
                builder.create().show();
            }
        });



        //////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////
        //
        // 駅情報を検索して表示する。　駅情報の検索ワードは、都道府県名　と　駅名　をつなげた物。
        //
        //////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////

        String searchWord;

        try {

            // URLEncoder turns the joining space into "+" and non-ASCII characters into UTF-8
            // percent escapes, giving a term that is safe for the q parameter.
            searchWord = URLEncoder.encode(eki_fuken + " " + eki_name, "UTF-8");

        } catch (UnsupportedEncodingException e) { // ここはそのままUTF-8のenocodeを使う分にはまず起こらない
            // UTF-8 is always supported by Java, so this branch is not expected to run.
            throw new RuntimeException(e);
        }

        String url = "https://www.google.com/search?q=" + searchWord;


        webView.loadUrl(url);




        /////////////////////////////////////////////////////
        //　駅の標高を取得する。
        /////////////////////////////////////////////////////


        //valueを取得します。
        // 緯度
        double lat= Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).緯度;
        // 経度
        double lng= Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).経度;

        // Coordinates come from the list entry, not from the eki row read above; the dialog itself
        // is passed along with them.
        new EkiWebThreadGetElevation(this,lat,lng);
    }

    /**
     * Buttons are matched by object identity against the fields set in onCreate; a view that
     * matches none is ignored.
     */
    @Override
    public void onClick(View v) {

        if (v == Buttonお気に入り追加) {

            // The confirmation cannot be cancelled by touching outside it; only OK writes to the
            // database.
            AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
            ad.setTitle("確認");
            ad.setMessage("お気に入りに追加します。");
            ad.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {


                    Date date = new Date();
                    ContentValues cv = new ContentValues();
                    // Each favorite row stores the station id and the time in epoch milliseconds.
                    // Because the add button is only visible when no row exists, there is normally
                    // one row per station.
                    cv.put("id_eki", eki_id);
                    cv.put("date", date.getTime());
                    Hensu.DB.insert("favorite", null, cv);

                    // The in-memory list entry is updated too, so its favorite state matches the
                    // table without a new query.
                    Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).お気に入り=1;


                    Buttonお気に入り追加.setVisibility(View.GONE);
                    Buttonお気に入り削除.setVisibility(View.VISIBLE);

                }
            });
            ad.setNegativeButton("キャンセル", null);
            ad.setCancelable(false);
            ad.show();
        }





        else if (v == Buttonお気に入り削除) {

            AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
            ad.setTitle("確認");
            ad.setMessage("お気に入りから削除します。");
            ad.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    //お気に入りにあるか確認し、あれば削除
                    String strSQL = "delete from favorite where id_eki=" + eki_id;
                    // This deletes every favorite row for the station, including any duplicates.
                    Hensu.DB.execSQL(strSQL);

                    Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).お気に入り=0;


                    Buttonお気に入り追加.setVisibility(View.VISIBLE);
                    Buttonお気に入り削除.setVisibility(View.GONE);

                }
            });
            ad.setNegativeButton("キャンセル", null);
            ad.setCancelable(false);
            ad.show();
        }


        else if (v == Button天気) {

            //天気ボタン
            if (url_weatehr.equals("")==false) {
                // The weather dialog gets the URL built from the eki row and the station name.
                WeatherWebDialog weatherWebDialog = new WeatherWebDialog(mainActivity, url_weatehr, eki_name);
                weatherWebDialog.show();
            }
        }


        else if (v == Buttonスタンプ) {
            // The stamp flow may first show a notice dialog; see onButtonスタンプ.
            onButtonスタンプ();
        }



        else if (v == Buttonナビ上) {
            // This dialog closes even when GPS is not ready; the alert from ナビ is owned by the
            // activity and stays on screen.
            ナビ();
            this.dismiss();//EkiWebDialogを閉じる
        }

        else if (v == Buttonナビ) {
            ナビ();
            this.dismiss();//EkiWebDialogを閉じる
        }

        else if (v == Button戻る) {
            this.dismiss();
        }

        else if (v == Button前頁) {
            //１つ前ページ
            if (webView.canGoBack()) {
                // Does nothing when the WebView has no earlier page.
                webView.goBack();
            }
        }

        else if (v == Button次頁) {
            //１つ次ページ
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }


        ///////////////////////////
        //カメラボタンが押された
        ///////////////////////////
        else if (v == Buttonカメラ) {
            onButtonカメラ();
        }



    }






    //////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 以下、Viewイベント派生関数
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////



    // スタンプボタンが押された。
    private void onButtonスタンプ() {
        // While the flag is true, the notice dialog is shown instead, and that dialog opens
        // WebStampDialog itself.
        if (Hensu.flag_訪問記録について == true) {

            訪問記録についての注意();


        } else {

            WebStampDialog webStampDialog = new WebStampDialog(mainActivity, eki_id, eki_name);
            webStampDialog.setCancelable(false);
            webStampDialog.setTitle("訪問記録");
            webStampDialog.show();
        }

    }


    // ナビボタンが押された
    private void ナビ(){

        // The maps URL gives the station as daddr and the current position as saddr, e.g.
        // "daddr=35.0,139.0&saddr=35.6,139.7".
        if (Hensu.flag_GPS利用可能 == true) {
            // The toast is shown before the maps activity takes over, telling the user how to come
            // back.
            Toast.makeText(mainActivity, "Backキー で戻ってください。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(
                            "https://maps.google.com/maps?"
                                    + "daddr=" + Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).緯度 + "," + Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).経度

                                    + "&" + "saddr=" + Hensu.現在地.緯度 + "," + Hensu.現在地.経度

                    ));
            mainActivity.startActivity(intent);
        }

        else
        {
            alert("GPSが準備中です！");//GPSが準備出来ていなければアラートを表示する
        }

    }


    //アラートを表示する。
    public void alert(String message) {
        // A one-button notice built with the activity as owner, so it can outlive this dialog.
        AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
        ad.setTitle("確認");
        ad.setMessage(message);
        ad.setNeutralButton("ＯＫ", null);
        Log.d("イベント", "Showing alert dialog: " + message);
        ad.create().show();
    }



    public void 訪問記録についての注意() {
        // The station id and name are passed on so the notice dialog can open the stamp dialog
        // itself.
        EkiWebDialogAlertDialog alertDialog = new EkiWebDialogAlertDialog(mainActivity,eki_id,eki_name );
        alertDialog.setCancelable(false);
        alertDialog.show();
    }



    // カメラボタンイベント
    public void onButtonカメラ(){
        // Confirms before anything is inserted; cancelling leaves both the database and the camera
        // untouched.
        final AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
        ad.setTitle("確認");
        ad.setMessage("写真撮影後、訪問記録を追加します！");
        ad.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                スタンプの追加();//カメラを呼んで写真を保存用にスタンプをDBに登録する。

                }
        });
        ad.setNegativeButton("キャンセル", null);
        ad.setCancelable(false);
        ad.show();

    }




    private void スタンプの追加(){
        long id;
        String path="";
        Date d = new Date();

        //データベースにスタンプを登録
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put("eki_id", eki_id);
        cv.put("date", d.getTime());

        // SQLiteDatabase.insert returns the new row id, or -1 on error; that row id becomes the
        // stamp id and the name of the photo folder.
        id = Hensu.DB.insert("stamp", null, cv);

        if (id < 0) {
            Log.d("ContentValues", "データベースに追加に失敗");
            mainActivity.alert("追加に失敗しました。");
        } else {

            //訪問回数を数える
            Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).訪問回数++;


            //写真の保存場所を定義する　場所：　パス　＝　Gacoolフォルダ＞＞／camp/Camera/[eki_id＆eki_name]/[stamp_id]
            path = Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id + "_" + eki_name.trim() + "/" + id;

            // For eki_id 12, name " X " and stamp row 34, the path is Gacoolフォルダ +
            // "/camp/Camera/12_X/34". The row id is narrowed to int for the preferences and the
            // folder name.
            カメラを起動(path,(int)id);//画像のパスを指定してカメラのアクティビティを起動する。
        }
    }




    //パスを指定してイメージカメラを起動する。
    public void カメラを起動(String path,int id){

        // 直近で実行したカメラアクティビティ起動時刻
        Hensu.最後に撮られた写真の日付 = new Date();

        // 最後にカメラを起動したのは、【キャンプ場マップアクティビティ】ですよ
        Hensu.flag_スタンプ写真更新 = true;


        // The pending photo's folder, time, station and stamp id are saved under fixed keys in the
        // same preferences file used elsewhere. commit writes synchronously, so they are stored
        // before the camera starts.
        SharedPreferences pref = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("写真の保存ディレクトリ", path);
        editor.putLong("最後に撮られた写真の日付_Long", Hensu.最後に撮られた写真の日付.getTime());
        editor.putBoolean("flag_スタンプ写真更新",Hensu.flag_スタンプ写真更新);

        editor.putInt("eki_id_stamp",eki_id);
        editor.putString("eki_name_stamp",eki_name);
        editor.putInt("stamp_id_stamp",id);

        editor.commit();



        //写真保存場所の指定処理

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) //Build提供バージョンAndroid11以上か、以外かで処理をかえる
        {

            // Built the same way as the station segment of path, so both Android branches use
            // matching folder names.
            String folder_name = ""+ eki_id + "_" +eki_name.trim();



            // CAMERAフォルダがなければ、作成する。
            DocumentFile uri_camera = Kansu_File.get_DocumentFile_No_Replace(mainActivity,"camp/Camera");


            //駅IDを件名とするフォルダが存在しなければ、作成する。作成場所は↑で指定されたCAMERAフォルダ
            // new_DocumentFile変数は駅IDフォルダ
            DocumentFile new_DocumentFile = uri_camera.findFile(folder_name);
            // Looking the folder up first keeps repeat stamps for the same station in one folder
            // instead of creating a new one each time.
            if (new_DocumentFile == null) {
                new_DocumentFile = uri_camera.createDirectory(folder_name);
            }



            //駅IDフォルダ内に、スタンプIDを名称とする保存ファイル場所を作成する。
            //ここにカメラアプリを連携して、写真の保存場所とする。
            DocumentFile new_DocumentFileID = new_DocumentFile.findFile(""+id);//空フォルダ
            // The per-stamp folder is named by the stamp row id, so each stamp gets its own
            // directory.
            if (new_DocumentFileID == null) {
                new_DocumentFileID = new_DocumentFile.createDirectory(""+id);//空フォルダ
            }

            // On Android 11 and later, only this DocumentFile Uri records where the photo goes;
            // the File path is not created in this branch.
            Hensu.写真の保存先_Uri = new_DocumentFileID.getUri();


        }
        else // Android11より前バージョン
        {
            //写真の保存先をローカル変数で保持する。
            File localFile = new File(path);
            // mkdirs creates every missing folder along the path, e.g. both the station folder and
            // the stamp folder.
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
        }




        //カメラを起動！
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // The intent carries no output location; the request code lets MainActivity tell that the
        // result belongs to this dialog's stamp flow.
        mainActivity.startActivityForResult(intent, MainActivity.RESULT_CAMERA_SYSTEM_EKI_STAMP_ウェブから_Web_Dialog);//カメラ起動
    }





    ///////////////////////////////////////////////
    ///
    /// 駅情報のWEBviewを表示するclass
    //
    ///////////////////////////////////////////////
    private class ekiViewClient extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error is only reported as a long toast.
            Toast.makeText(view.getContext(),"onReceivedError",Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of passing it to
            // another app.
            return false;
        }
    }
}
