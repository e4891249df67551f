/*
 * Runs the main map screen. onCreate places a map view and an overlay text view in a frame layout,
 * binds the layout buttons to one onClick dispatcher, opens the database, and registers local
 * broadcast receivers that turn location and satellite updates into redraws. State is shared
 * through static fields of Hensu and persisted in the "キャンプ場マップ" preferences, so most handlers
 * change a flag, set button visibility, sometimes save, then call mainView.requestRender. Child
 * activities and pickers answer through onActivityResult, keyed by the request-code constants, and
 * permission prompts answer through onRequestPermissionsResult. The menu positions used with
 * getItem follow the order in which onCreateOptionsMenu adds the items.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.welrelin.camp.EkiIchiran.Eki_Ichiran_Dialog;
import jp.welrelin.camp.FavariteIchiran.FavoriteDialog;
import jp.welrelin.camp.Help.HelpDialog;
import jp.welrelin.camp.KML.KmlDialog_Doc;
import jp.welrelin.camp.Navi.NaviJikkoDialog;
import jp.welrelin.camp.R;
import jp.welrelin.camp.Savemap.SaveMapDialog;
import jp.welrelin.camp.StampKiroku.StampKirokuDialog;
import jp.welrelin.camp.Tenki.TenkiDialog;
import jp.welrelin.camp.Torokuchi.TorokuchiThreadGetAddress;
import jp.welrelin.camp.Torokuchi.TorokuchiToMemoryActivity;
import jp.welrelin.camp.Torokuchi.TorokuchiTorokuDialog;
import jp.welrelin.camp.TorokuchiIchiran.TorokuchiIchiranDialog;
import jp.welrelin.camp.TorokuchiMemo.Torokuchi_Move_JPEG_Channel;
import jp.welrelin.camp.Web.HajimeniWebActivity;
import jp.welrelin.camp.WebStampDialog.WebStampDialog;
import jp.welrelin.camp.coco.CocoDialogData;
import jp.welrelin.camp.coco.ThreadGetElevation;
import jp.welrelin.camp.gpx.Gpx_Import_Dialog;
import jp.welrelin.camp.log.GpxFileToMemoryActivity_File;
import jp.welrelin.camp.log.GpxFileToMemoryActivity_Uri;
import jp.welrelin.camp.log.LogDialog;
import jp.welrelin.camp.log.LogNowDialog;
import jp.welrelin.camp.log.LogPastDialog;
import jp.welrelin.camp.search.SearchDialog;
import jp.welrelin.camp.tool.DialogMessage;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassLatLng;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30b3u30e2u30f3.MainProgressDialogActivity;
import jp.welrelin.camp.u30b3u30e2u30f3.SDCard;
import jp.welrelin.camp.u30e1u30a4u30f3ExportInport.ExpotImport;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.MainSensor_u6700u5c0fu5024;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.SatelliteShow;

import org.apache.commons.io.FilenameUtils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    public static final String[] 配列選択施設={"温泉","宿泊","無線LAN"};
    /**
     * onActivityResult branches on these values by equality, so each must stay distinct from every
     * other code passed to startActivityForResult. REQUEST_ACCESS_FINE_LOCATION and
     * REQUEST_MULTI_PERMISSIONS come back through onRequestPermissionsResult instead, which also
     * uses the literals 2323 and 2929.
     */
    public static final int
            SET_GPS_ON_OFF = 101
            ,WEB_MCHINO_EKI=1,
    WEB_HELP=2,
    WEB_INFO=4,
    FILE_OPEN_ACTIVITY_IMPORT=6,
    GPX_FILE_OPEN_ACTIVITY=7,
    TOROKUCHI_IMPORT_FILE_TO_DB=300,
    TOROKUCHI_TO_MEMORY_ACTIVITY=301,
    RESULT_CAMERA_SYSTEM_TOROKUCHI=500,
    RESULT_PHOTO_TOROKUCHI=502,
    RESULT_VIDEO_TOROKUCHI=501,
    RESULT_PHOTO_EKI_KIROKU_ICHIRAN=510,
    RESULT_PHOTO_EKI_KIROKU_Web_Dialog=605,
    GPX_FILE_TO_MEMORY_ACTIVITY =8,

    RESULT_CAMERA_SYSTEM_EKI_STAMP=560,

    RESULT_CAMERA_SYSTEM_EKI_STAMP_Web_Dialog=601,

    RUSULT_CREATE_DOCUMENT_GPXファイル=590,
    RESULT_CAMERA_登録地の追加=570,
    STAMP_MAIN_ACTIVITY=5,
    MAIN_PROGRESS_DIALOG_ACTIVITY=3,
    RESULT_CAMERA_SYSTEM_EKI_STAMP_ウェブから_Web_Dialog=603,
    RESULT_PICK_CSV_FILE_NAME=103,
    REQUEST_ACTION_OPEN_DOCUMENT_GPX=511,
    REQUEST_ACTION_OPEN_DOCUMENT_KML=580,
    request_open_new_install=540,//11以上
    REQUEST_ACCESS_FINE_LOCATION=201,
    Gpx_Import_Activity=9,
    REQUEST_MULTI_PERMISSIONS=610

            ;

    public static float degreeDir;

    /**
     * Shorthand for the layout size constants. WC is what mainView and mainTextView receive when
     * onCreate adds them to the frame layout, so both views are sized to their content rather than
     * forced to fill the frame.
     */
    final private int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    final private int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Holds this same activity once onCreate assigns it; anonymous listeners and the methods below
     * reach the activity through it. It is null until that assignment, so code that runs earlier,
     * such as the action bar setup at the top of onCreate, may only read it from a later click
     * callback.
     */
    MainActivity mainActivity=null;
    /**
     * Filled only by GpsServiceConnection.onServiceConnected and never cleared. onButton追従終了,
     * onButton追従_実行 and the SET_GPS_ON_OFF result call GPSの起動と測位間隔の変更 on it, so they require the
     * service to be bound by the time they run.
     */
    public GpsService gpsService;
    public MainView mainView=null;
    public MainTextView mainTextView=null;
    /**
     * Only constructed in onCreate. Listening begins in onResume and ends in onPause, so sensor
     * updates flow only while the activity is in the foreground.
     */
    public MainSensor_u6700u5c0fu5024 mainSensor=null;
    /**
     * Starts at 24 and is replaced in onCreate by Hensu.文字サイズ cast to int, which truncates, so a
     * size of 17.8 becomes 17.
     */
    int ボタンの文字サイズ=24;
    /**
     * Created in onStart only when ACCESS_FINE_LOCATION is granted. Because each permitted start
     * builds a fresh instance, the reference points at the listener from the newest start.
     */
    public SatelliteShow gpsLocationListener =null;
    /**
     * Toggled by the usable-only button on the satellite screen. onButtonGPS衛星の表示 resets it to
     * false when the screen opens and sets it to true when the screen closes, so each visit starts
     * in the show-all state.
     */
    public boolean
            flag_利用可能な衛星のみ表示=false;

    /**
     * Bound in onCreate from the layout; these controls stay null until then. Their visibility is
     * what switches the screen between the normal, following, ナビ, search, satellite and map-saving
     * modes, so a handler that leaves one mode has to restore the buttons that mode hid.
     */
    public ImageButton
            Buttonカメラ登録地=null
            ,Button地図の回転=null;
    public Button
            ButtonGPS衛星の表示=null;
    /**
     * Hidden when following starts, if it is showing at that moment.
     */
    public TextView TextView住所と郵便番号 =null;
    /**
     * Shows which tile source Hensu.表示中の地図 selects: code 101 shows "国土地理院" in black, 201 shows
     * "Google" in black, and 202 shows "Google" in white. onResume and onButton地図切替 keep the text,
     * the colour and the zoom range in step.
     */
    public TextView TextView表示中の地図 =null;
    /**
     * The zoom buttons. onCreate and onConfigurationChanged hide them in landscape, and onStart
     * and the map-saving cancel path show or hide them from Hensu.flag_縮小拡大ボタンの表示.
     */
    public ImageButton
            Buttonレベルアップ=null
            ,Buttonレベルダウン=null;

    /**
     * onClick identifies the tapped control by comparing the View with these fields. Each field
     * must therefore hold the same instance that was given this activity as its click listener.
     */
    public Button
            Button都道府県別表示=null
            ,Button登録回別表示=null
            ,Buttonログ表示終了=null
            ,Buttonログ記録終了=null

            ,Button追従終了=null
            ,Button地図切替=null
            ,Button追従開始=null
            ,Button範囲選択を完了=null
            ,Button範囲選択をキャンセル=null;
    public ImageButton
            Button名前=null
            ,Buttonナビ実行=null
            ,Buttonナビ検索=null

    ,Button現在地=null;
    public Button
            Buttonキャンプ場一覧=null
            ,Button登録地一覧=null
            ,Buttonお気に入り一覧=null
            ;

    //＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜　検索ダイアログ　ここから＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
    public Button  Button検索登録=null
            ,Button検索終了=null;
    /**
     * Recreated on every onButton_地名検索 call. onButton検索地を登録 reads its 都道府県 and 住所 fields, so
     * registering a searched point needs a search dialog to have been opened first in this
     * activity instance.
     */
    public SearchDialog searchDialog=null;

    /**
     * onCreate adds mainView before mainTextView. A FrameLayout draws later children on top, so
     * the text overlay is painted over the map.
     */
    private FrameLayout MainFrameLayout;

    //＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜　検索ダイアログ　ここまで＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
    private boolean mValidMagneticFiled = false;

    /**
     * Reassigned by each action-bar setup method. 追従_ボタンの表示非表示 hides and shows the home icon
     * through it, and the satellite screen hides and shows the whole bar.
     */
    public ActionBar actionBar=null;
    /**
     * Captured in both onCreateOptionsMenu and onPrepareOptionsMenu, and null until the menu
     * exists. disableOptionsMenu and enableOptionsMenu check for null. Other callers index it with
     * getItem directly, where position 0 is the camp item, 1 the torokuchi flag item, 2 the
     * favorite item and 3 the search item, by add order.
     */
    public Menu optionMenu=null;

    /**
     * Banner loaded once in onCreate. Landscape hides it and portrait shows it again.
     */
    public AdView MainAdView=null;
    /**
     * Created in onCreate. onButtonログ and the 2323 and 2929 permission results create a new one
     * only if this is null; otherwise they show the same instance again.
     */
    public LogDialog logDialog=null;
    /**
     * Created lazily by onStart when the activity was launched from a notification while
     * recording. Each onButtonログ記録終了 replaces it with a new instance.
     */
    public LogNowDialog showLogNowtDataDialog=null;
    public String m_strInitialDir = "/";


    public LinearLayout
            レイアウト左下=null
            ,レイアウト下=null
            ,レイアウト検索=null;

    /**
     * Built once in onCreate and made non-cancelable. onButtonButton範囲選択を完了 calls 初期設定 on it
     * before each show, so the same dialog is reused for every saving session.
     */
    SaveMapDialog saveMapDialog=null;
    /**
     * Initialized to true for each new activity instance. It is flipped by menu item 2, by
     * onOption_キャンプ場の非表示 and by the title listener, and onPrepareOptionsMenu mirrors it in the
     * camp icon.
     */
    public boolean flag_キャンプ場の表示=true;
    public List<CocoDialogData> cocoDataList=new ArrayList<CocoDialogData>();

    public List<FileData> fileDataList=null;
    public MainActivitySub mainActivitySub =null;
    public MainActivityPermission mainActivityPermission=null;
    /**
     * Both receivers are registered at the end of onCreate and unregistered in onDestroy. They
     * therefore span the activity's whole lifetime rather than its visible period, and broadcasts
     * still invalidate the views while the activity is stopped.
     */
    private BroadcastReceiver locationReceiver, satelliteReceiver;

    /**
     * onDestroy passes this same object to unbindService, so the connection must stay the instance
     * the binding was made with.
     */
    public ServiceConnection GpsServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a component whose class name ends with "GpsService" is accepted, and its binder
            // is then cast to GpsService.GpsBinder. A different binder type under that name would
            // fail the cast with a ClassCastException.
            if (name.getClassName().endsWith("GpsService")) {
                GpsService.GpsBinder binder = (GpsService.GpsBinder) service;
                gpsService = binder.getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. gpsService keeps its last reference after the service disconnects.
            Log.d("速度", "onServiceDisconnected");
            name.getClassName().equals("GpsService");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初回だけ呼ばれる
        super.onCreate(savedInstanceState);

        // Cleared on every creation. The camera, current-location, weather and following handlers
        // refuse to go on until it becomes true again, and onButton追従_実行 asks to start positioning
        // while it is false.
        Hensu.flag_GPS利用可能=false;
        // Both helpers take this activity and are created before anything calls プリファレンスの読込,
        // 文字サイズの設定 or the permission checks that go through them.
        mainActivitySub =new MainActivitySub(this);
        mainActivityPermission =new MainActivityPermission(this);
        // Runs before mainActivity is assigned. This works only because its click listener reads
        // mainActivity at click time, after onCreate has finished.
        ActionBarの設定_アイコン();

        mainActivity=this;
        Log.d("イベント","onCreate");

        mainSensor=new MainSensor_u6700u5c0fu5024(this);
        setContentView(R.layout.activity_main);

        // Stored in Hensu so code outside this class can read it. For example, the value is 3.0 on
        // a screen where one dp spans three pixels.
        Hensu.Density密度  = getResources().getDisplayMetrics().density;


        MobileAds.initialize(this);


        MainAdView =(AdView)findViewById(R.id.main_activity_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        MainAdView.loadAd(adRequest);

        MainFrameLayout = (FrameLayout) findViewById(R.id.main_frame_layout);

        Hensu.初期化();
        Kansu_File.アプリケーションファイルとディレクトリの作成(this);

        Gazo.画像作成_現在地();
        Gazo.画像作成_検索地();
        Gazo.画像作成_距離計測();
        Gazo.画像作成_地図の整理();

        // Replaces the main-thread StrictMode policy with one that permits every operation, so
        // disk and network calls made on the UI thread produce no StrictMode penalty.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        mainView = new MainView(this);
        mainTextView=new MainTextView(this);
        MainFrameLayout.addView(mainView,new ViewGroup.LayoutParams(WC,WC));
        MainFrameLayout.addView(mainTextView,new ViewGroup.LayoutParams(WC,WC));


        // Only the width is taken from the display here; this method does not set ディスプレーの高さ, which
        // the centring code in this class also uses.
        Display disp = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        Hensu.ディスプレーの幅 = size.x;


        // Text size is computed first because the next line copies Hensu.文字サイズ into ボタンの文字サイズ.
        mainActivitySub.文字サイズの設定();
        ボタンの文字サイズ=(int)Hensu.文字サイズ;

        // The returned factor scales the crop size of ここの位置 into its display size. A crop of 40 by
        // 30 with a factor of 2.5 gives a display size of 100 by 75. Multiplying by 1f keeps the
        // product a float even when the operands are integers.
        Hensu.dpi倍率=mainActivitySub.距離計測の画像サイズ計算();

        Hensu.ここの位置.表示サイズ横=Hensu.ここの位置.切取幅*Hensu.dpi倍率*1f;
        Hensu.ここの位置.表示サイズ縦=Hensu.ここの位置.切取高*Hensu.dpi倍率*1f;


        // Preferences are read before the buttons are built. ボタン作成_Left_Center then sets the zoom
        // buttons' visibility from whatever Hensu.flag_縮小拡大ボタンの表示 holds at that point.
        mainActivitySub.プリファレンスの読込();



        // These three builders assign the button and layout fields that the orientation block
        // below, onStart, onResume and every click handler use, so they must run before any of
        // those.
        ボタン作成_Left_Top();
        ボタン作成_Left_Center(MainFrameLayout);
        ボタン作成_Center_Bottom(MainFrameLayout);


        Button名前=(ImageButton)findViewById(R.id.activity_main_button_名前);Button名前.setOnClickListener(this);
        Buttonカメラ登録地=(ImageButton)findViewById(R.id.activity_main_button_カメラ登録地);Buttonカメラ登録地.setOnClickListener(this);
        Button地図の回転=(ImageButton)findViewById(R.id.activity_main_button_地図の回転);Button地図の回転.setOnClickListener(this);
        ButtonGPS衛星の表示=(Button)findViewById(R.id.activity_main_button_GPS衛星の表示);ButtonGPS衛星の表示.setOnClickListener(this);


        saveMapDialog=new SaveMapDialog(this);
        saveMapDialog.setCancelable(false);

        // Opens the writable database and stores it in Hensu.DB. The help, favorite and
        // torokupoints queries in this class all go through that handle.
        Hensu.DB=new MainSQLiteOpenHelper(this).getWritableDatabase();

        Database.データベース初期化();

        Kansu_File.ストレージリストの作成_内部と外部(mainActivity);


        // The progress activity's request code is in onActivityResult's no-op group, so nothing
        // happens when it returns.
        Intent intent = new Intent( mainActivity,MainProgressDialogActivity.class);
        mainActivity.startActivityForResult(intent, MAIN_PROGRESS_DIALOG_ACTIVITY);
        // Created now although it is shown only later, by onButtonログ or by a permission result.
        logDialog=new LogDialog(MainActivity.this);


        // Applies the same orientation rules as onConfigurationChanged. Portrait shows the zoom
        // buttons and the banner, landscape hides them, and both save preferences and record
        // Hensu.flag_画面よこ.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 画面縦の場合の処理
            mainActivitySub.プリファレンスの保存();
            Hensu.flag_画面よこ=false;
            Buttonレベルアップ.setVisibility(View.VISIBLE);
            Buttonレベルダウン.setVisibility(View.VISIBLE);
            MainAdView.setVisibility(View.VISIBLE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 画面横の場合の処理
            mainActivitySub.プリファレンスの保存();
            Hensu.flag_画面よこ=true;
            Buttonレベルアップ.setVisibility(View.GONE);
            Buttonレベルダウン.setVisibility(View.GONE);
            MainAdView.setVisibility(View.GONE);
        }



        // Receives "LocationUpdated" broadcasts. The Location travels under the extra key
        // "location", and an intent without it is ignored.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                Location location = intent.getParcelableExtra("location");
                if (location != null) {
                    GPSブロードキャスト受信(location);
                }
            }
        };

        // LocalBroadcastManager delivers only intents sent inside this process, so the sender must
        // use the same manager and exactly this action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                locationReceiver,
                new IntentFilter("LocationUpdated")
        );


        satelliteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both counts arrive as strings, for example "8" usable and "20" total. An update
                // missing either one is dropped.
                String usableSatellites = intent.getStringExtra("利用できる衛星の数");
                String totalSatellites = intent.getStringExtra("全ての衛星の数");
                if (usableSatellites != null && totalSatellites != null) {
                    Satelliteブロードキャスト受信(usableSatellites, totalSatellites);
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(
                satelliteReceiver,
                new IntentFilter("SatelliteUpdated")
        );


        // Storage setup splits at Android 11 (API 30). Older versions create the folder at the
        // file path Hensu.Gacoolフォルダ if it does not exist. Newer versions start the
        // folder-selection flow whenever no Hensu.Welrelin_Uri is known.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            File welrelinDir = new File(Hensu.Gacoolフォルダ);
            if(!welrelinDir.exists()){//初回起動
                Kansu_File.Gacoolフォルダの作成(mainActivity);
            }

        }else{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                if(Hensu.Welrelin_Uri==null){
                    Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(MainActivity.this);
                }
            }
        }


        // Storage and media permissions are requested last. The answer arrives in
        // onRequestPermissionsResult under REQUEST_MULTI_PERMISSIONS.
        Check_パーミッション();


    }

    /**
     * Called for each location broadcast. The Location object only triggers the update. When
     * following is on, the map is recentred on Hensu.現在地 at the screen centre, and both views are
     * redrawn in either case.
     */
    private void GPSブロードキャスト受信(Location location) {
        // Update the main activity with the new location

        Log.d("GPSブロードキャスト受信","Hensu.測位間隔秒="+Hensu.測位間隔秒);

        if(Hensu.flag_追従){
            // With following on, the marker is placed at the screen centre; on a 1080 by 2160
            // display that is px 540 and py 1080.
            Hensu.現在地.px=Hensu.ディスプレーの幅 /2f;
            Hensu.現在地.py=Hensu.ディスプレーの高さ /2f;

            MainView.mainRenderer.地図の再表示(Hensu.現在地.緯度,Hensu.現在地.経度,Hensu.現在地.px,Hensu.現在地.py);
        }

        mainTextView.invalidate();
        mainView.requestRender();
    }
    private void Satelliteブロードキャスト受信(String usableSatellites, String totalSatellites) {
        // Update the UI with the new satellite information
        // usableSatellites: Number of usable satellites
        // totalSatellites: Total number of satellites

        if(mainActivity.ButtonGPS衛星の表示.getVisibility()==View.GONE)mainActivity.ButtonGPS衛星の表示.setVisibility(View.VISIBLE);

        mainActivity.ButtonGPS衛星の表示.setText("　"+usableSatellites+"/"+totalSatellites);
        mainActivity.mainTextView.invalidate();

    }
    private void ActionBarの設定_非表示(){
        actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

    }
    /**
     * Turns the action-bar icon into a menu opener. After setting the icon, it takes the toolbar's
     * first child as the ImageView showing that icon and attaches a listener that opens
     * MainActivity_Menu_Left.
     */
    private void ActionBarの設定_アイコン(){
        actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // The listener below needs a Toolbar with id action_bar whose first child is an ImageView.
        // Any other first child makes the cast throw while onCreate runs.
        actionBar.setIcon(R.mipmap.ic_menu_three_lines_white);

        ((ImageView) ((Toolbar) findViewById(R.id.action_bar)).getChildAt(0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new left-menu dialog is built on every tap. Its window is set to the left edge
                // and centred vertically before show, so it first appears in that position.
                MainActivity_Menu_Left mainActivity_Menu_Left;

                mainActivity_Menu_Left=new MainActivity_Menu_Left(mainActivity);
                WindowManager.LayoutParams params = mainActivity_Menu_Left.getWindow().getAttributes();
                params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
                mainActivity_Menu_Left.getWindow().setAttributes(params);
                mainActivity_Menu_Left.show();
            }
        });

    }
    /**
     * Casts the toolbar's first child to TextView and uses it as a toggle for flag_キャンプ場の表示:
     * yellow text means shown, white means hidden. Only the switch back to shown requests a render
     * here.
     */
    private void ActionBarの設定_タイトル(){


        actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        TextView textView = ((TextView) ((Toolbar) findViewById(R.id.action_bar)).getChildAt(0));
        textView.setTextColor(Color.YELLOW);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag_キャンプ場の表示){
                    flag_キャンプ場の表示=false;
                    textView.setTextColor(Color.WHITE);
                }else{
                    flag_キャンプ場の表示=true;
                    textView.setTextColor(Color.YELLOW);
                    mainView.requestRender();
                }
            }
        });

    }
    /**
     * Most branches dispatch on requestCode alone. Only some also check resultCode, and every
     * branch that reads data.getData() or data.getExtras() needs a non-null Intent. The GPX
     * open-document branch is the one whose condition tests resultCode first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode,data);

        // After a stamp photo, the camera's saved picture is copied with the routine for the
        // running API level. The visit dialog then reopens for the place stored under
        // "eki_id_stamp" and "eki_name_stamp"; missing keys give id 0 and an empty name.
        if(requestCode==RESULT_CAMERA_SYSTEM_EKI_STAMP_Web_Dialog){

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                Torokuchi_Move_JPEG_Channel toroku_move_jpeg_channel = new Torokuchi_Move_JPEG_Channel(this);
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_11();
            }else{
                Torokuchi_Move_JPEG_Channel toroku_move_jpeg_channel = new Torokuchi_Move_JPEG_Channel(this);
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_10();
            }

            SharedPreferences sharedPref = mainActivity.getSharedPreferences(
                    "キャンプ場マップ", Context.MODE_PRIVATE);

            int eki_id=sharedPref.getInt("eki_id_stamp", 0);
            String eki_name=sharedPref.getString("eki_name_stamp", "");
            WebStampDialog webStampDialog=new WebStampDialog(this,eki_id,eki_name);
            webStampDialog.setCancelable(false);
            webStampDialog.setTitle("訪問記録");
            webStampDialog.show();



        }else if(requestCode==RESULT_CAMERA_SYSTEM_EKI_STAMP_ウェブから_Web_Dialog){
            // Handled exactly like RESULT_CAMERA_SYSTEM_EKI_STAMP_Web_Dialog: copy the photo, then
            // reopen the visit dialog with the stored place.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                Torokuchi_Move_JPEG_Channel toroku_move_jpeg_channel = new Torokuchi_Move_JPEG_Channel(this);
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_11();
            }else{
                Torokuchi_Move_JPEG_Channel toroku_move_jpeg_channel = new Torokuchi_Move_JPEG_Channel(this);
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_10();
            }

            SharedPreferences sharedPref = mainActivity.getSharedPreferences(
                    "キャンプ場マップ", Context.MODE_PRIVATE);
            int eki_id=sharedPref.getInt("eki_id_stamp", 0);
            String eki_name=sharedPref.getString("eki_name_stamp", "");
            WebStampDialog webStampDialog=new WebStampDialog(this,eki_id,eki_name);
            webStampDialog.setCancelable(false);
            webStampDialog.setTitle("訪問記録");
            webStampDialog.show();
        }
        else if (requestCode == RESULT_PHOTO_EKI_KIROKU_Web_Dialog){
            //処理なし
        }
        else if(requestCode==RUSULT_CREATE_DOCUMENT_GPXファイル){
            // Writes a GPX file into the returned location only on Android 11 and above; on older
            // versions the Uri is not used.
            if(data!=null && data.getData()!=null){
                Uri dirUri = data.getData();
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    Kansu_File.GPX_XMLファイルに出力_Doc(MainActivity.this,dirUri,"全国キャンプ場マップ");

                }
            }

        }else if(requestCode==REQUEST_ACTION_OPEN_DOCUMENT_KML){
            // Picks the action from the extension of the returned path. "gpx" opens KmlDialog_Doc
            // with the Uri, "kml" goes to an external viewer, and anything else gets an alert. A
            // path ending in "/trip.KML" selects the kml branch because the comparison ignores
            // case.
            if(data!=null && data.getData()!=null){
                Uri uri = data.getData();
                String extension=Common.ファイル名から拡張子を取得(uri.getPath());

                if(extension.equalsIgnoreCase("gpx")){

                    KmlDialog_Doc kmlDialog_doc=new KmlDialog_Doc(MainActivity.this,uri);
                    kmlDialog_doc.show();
                }else if(extension.equalsIgnoreCase("kml")){

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The viewer is addressed by explicit package and activity class and gets
                    // temporary read access to the Uri. resolveActivity returns null when no such
                    // activity is installed, which leads to the install alert instead. After a
                    // successful start, this activity is finished.
                    intent.setClassName("com.google.earth", "com.google.earth.EarthActivity");
                    intent.setDataAndType(uri, mainActivity.getContentResolver().getType(uri));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
                    if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
                        mainActivity.startActivity(intent);
                        mainActivity.finish();
                    } else {
                        mainActivity.alert("Google Earthをインストールしてください。");
                    }
                }else{
                    this.alert("表示出来ないファイルです！");
                }
            }
        }
        else if(requestCode==RESULT_CAMERA_登録地の追加){
            //登録地の追加
            TorokuchiTorokuDialog tnd=new TorokuchiTorokuDialog(MainActivity.this,
                    Hensu.現在地.緯度,
                    Hensu.現在地.経度,
                    Hensu.現在地.都道府県,
                    Hensu.現在地.住所,
                    Hensu.現在地.住所,
                    true);
            // The dialog opened here uses the current position and passes Hensu.現在地.住所 both as the
            // address and as the display name. onButtonカメラ登録地 cleared that address before starting
            // the camera, and resultCode is not consulted.
            tnd.show();
        }
        else if(requestCode==request_open_new_install){//11以上

            // Checks that the folder the user picked is writable by creating "test.txt" in it and
            // deleting it at once. On success, the app folders are created, a persistable
            // read-write grant is taken, and the Uri string is saved under "Welrelin_Uri". On
            // failure, an empty string is stored there and a dialog explains how to retry from the
            // menu.
            if (resultCode == RESULT_OK) {

                // This point is reached only with RESULT_OK, and a non-null data Intent is
                // assumed.
                Hensu.Welrelin_Uri = data.getData();


                DocumentFile tempFile = DocumentFile.fromTreeUri(MainActivity.this, Hensu.Welrelin_Uri).createFile("text/plain", "test.txt");
                if (tempFile != null) {
                    tempFile.delete();



                    Kansu_File_u79fbu884c.キャンプ場フォルダ作成_Doc(MainActivity.this);

                    // Without a persistable grant, tree access ends with the app process, so the
                    // saved Uri string would stop working after a restart.
                    this.getContentResolver().takePersistableUriPermission(Hensu.Welrelin_Uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ", MODE_PRIVATE);
                    SharedPreferences.Editor e=pref.edit();
                    e.putString("Welrelin_Uri", Hensu.Welrelin_Uri.toString());
                    e.commit();

                    this.alert("写真等の保存先フォルダの設定が完了しました。名前を変更するとデータが保存できなくなります。");

                }else if (tempFile == null) {

                    SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ", MODE_PRIVATE);
                    SharedPreferences.Editor e=pref.edit();
                    e.putString("Welrelin_Uri", "");
                    e.commit();

                    AlertDialog.Builder dialog_alert=new AlertDialog.Builder(mainActivity);
                    dialog_alert.setTitle("キャンプ場 確認");
                    dialog_alert.setMessage(
                            HtmlCompat.fromHtml("データの保存先の作成に失敗しました。写真等の表示・保存ができません。<b><font color=red>画面右上の三点メニューの「データの保存先の再設定」</font></b>を再度実行してください。", HtmlCompat.FROM_HTML_MODE_COMPACT));


                    dialog_alert.setPositiveButton("ＯＫ", null);
                    dialog_alert.setCancelable(false);
                    dialog_alert.show();
                }


            }else{
                // Any result other than OK, such as backing out of the picker, leaves
                // Hensu.Welrelin_Uri unchanged.
                this.alert("保存してた写真等を表示するには許可が必要です。");
            }
        }
        else if(requestCode==RESULT_CAMERA_SYSTEM_EKI_STAMP
        ){
            // Only copies the camera's photo; unlike the web-dialog variants, no dialog follows.
            Torokuchi_Move_JPEG_Channel toroku_move_jpeg_channel = new Torokuchi_Move_JPEG_Channel(this);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_11();
            }else{
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_10();
            }


        }else if(requestCode==RESULT_CAMERA_SYSTEM_TOROKUCHI){
            Torokuchi_Move_JPEG_Channel toroku_move_jpeg_channel = new Torokuchi_Move_JPEG_Channel(this);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_11();
            }else{
                toroku_move_jpeg_channel.カメラが保存した写真をコピー_Adnroid_10();
            }



        }else if(requestCode==RESULT_PHOTO_EKI_KIROKU_ICHIRAN
                ||requestCode==RESULT_PHOTO_TOROKUCHI||requestCode==RESULT_VIDEO_TOROKUCHI||requestCode==MAIN_PROGRESS_DIALOG_ACTIVITY){
            //処理なし
        }else if(requestCode==WEB_MCHINO_EKI){
            // Returning from the web page redraws the map.
            mainView.requestRender();
            Log.d("イベント","WEBが終了しました。");
        }else if(requestCode==STAMP_MAIN_ACTIVITY){

            // A RESULT_OK answer whose boolean extra "jikko" is true recentres the map on
            // Hensu.検索地 at the screen centre and saves preferences. A cancelled answer only shows
            // the back-button notice.
            if(resultCode==RESULT_OK){
                Bundle bundle=data.getExtras();
                if(bundle!=null){
                    boolean boolean_key_jikko=bundle.getBoolean("jikko");
                    if(boolean_key_jikko){
                        float f打点X座標=Hensu.ディスプレーの幅 /2f;
                        float f打点Y座標=Hensu.ディスプレーの高さ /2f;
                        MainView.mainRenderer.地図の再表示(Hensu.検索地.緯度, Hensu.検索地.経度, f打点X座標, f打点Y座標);
                        mainView.requestRender();
                        mainActivitySub.プリファレンスの保存();
                    }
                }
            }else if(resultCode==RESULT_CANCELED){
                this.alert("バックボタンで戻りました");
            }

        }else if(requestCode==SET_GPS_ON_OFF){
            // If neither fine nor coarse location is granted, permission is requested again.
            // Otherwise, while positioning is not yet available, the service's positioning is
            // started with 0.001d as its argument.
            if( ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {

                mainActivityPermission.requestLocationPermission_23();
            }else{
                if(Hensu.flag_GPS利用可能==false){

                    mainActivity.gpsService.GPSの起動と測位間隔の変更( 0.001d);
                }
            }
        }else if(requestCode==RESULT_PICK_CSV_FILE_NAME){

            // Shows only the path of the picked file; nothing is imported here.
            if(resultCode == RESULT_OK){
                if (data != null) {
                    this.alert(data.getData().getPath());
                }
            }
        }
        else if(requestCode==FILE_OPEN_ACTIVITY_IMPORT){

            // The result extras must hold a File under "return", which becomes the input of the
            // GPX import dialog.
            if(resultCode == RESULT_OK){
                Bundle bundle=data.getExtras();
                if(bundle!=null){
                    File file=(File)bundle.getSerializable("return");

                    Gpx_Import_Dialog gpx_import_dialog=new Gpx_Import_Dialog(mainActivity, file);
                    gpx_import_dialog.show();
                }
            }

        }else if(requestCode==GPX_FILE_OPEN_ACTIVITY){

            //GPXファイル
            if(resultCode == RESULT_OK){
                // Here "return" holds the full file name as a String. It is passed to
                // GpxFileToMemoryActivity_File, whose own result comes back under
                // GPX_FILE_TO_MEMORY_ACTIVITY.
                Bundle bundle=data.getExtras();
                if(bundle!=null){
                    String FullFileName=(String)bundle.getSerializable("return");


                    Intent intent=new Intent(mainActivity,GpxFileToMemoryActivity_File.class);
                    intent.putExtra("FullFileName", FullFileName);
                    mainActivity.startActivityForResult(intent, GPX_FILE_TO_MEMORY_ACTIVITY );
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_ACTION_OPEN_DOCUMENT_GPX) {
            // ユーザーが選択したファイルのUriを取得
            Uri uri = data.getData();
            // This branch tests resultCode before requestCode, so a cancelled document pick does
            // not match and falls through to later branches, none of which use this code. The
            // extension check runs on the Uri path, and files that are not gpx are passed over
            // without a message.
            String FullFileName_Uri=uri.getPath();

            String extension = FilenameUtils.getExtension(FullFileName_Uri);
            if(extension.equalsIgnoreCase("gpx")){
                Intent intent=new Intent(mainActivity,GpxFileToMemoryActivity_Uri.class);
                intent.putExtra("FullFileName",uri);
                mainActivity.startActivityForResult(intent, GPX_FILE_TO_MEMORY_ACTIVITY );
            }
        }
        else if(requestCode==GPX_FILE_TO_MEMORY_ACTIVITY){
            // A cancelled load shows an alert. A successful one switches to past-track mode only
            // if that mode is not already active: following stops, the buttons for the mode
            // appear, and the map jumps to the middle point of Hensu.過去ログの位置 at zoom level 15.
            if(resultCode == RESULT_CANCELED){
                this.alert("GPXファイルの読込みに失敗しました。");
            }else{
                if(Hensu.flag_過去の歩行記録の表示==false){
                    Hensu.flag_追従=false;
                    Button追従終了.setVisibility(View.GONE);

                    Button現在地.setVisibility(View.VISIBLE);
                    mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);

                    if(Hensu.flag_現在の歩行記録の開始){
                        Buttonログ記録終了.setVisibility(View.VISIBLE);
                    }

                    Hensu.flag_過去の歩行記録の表示=true;


                    // The middle index uses integer division: 7 points give index 3 and 8 points
                    // give index 4. The array must hold at least one point, since reading index 0
                    // of an empty array throws.
                    int 中央の番号=Hensu.過去ログの位置.length/2;
                    double d緯度=Hensu.過去ログの位置[中央の番号].緯度;
                    double d経度=Hensu.過去ログの位置[中央の番号].経度;


                    // The centre is truncated to int here, so a width of 1081 gives 540 rather
                    // than 540.5.
                    final int f打点Y座標=(int)(Hensu.ディスプレーの高さ /2f);
                    final int f打点X座標=(int)(Hensu.ディスプレーの幅 /2f);
                    MainView.mainRenderer.地図の再表示_レベル変更(d緯度,d経度,f打点X座標,f打点Y座標, 15);



                    mainActivitySub.プリファレンスの保存();

                    // The elevation graph is rebuilt for the loaded track, and Hensu.flag_標高グラフの登録
                    // is cleared before the render request.
                    MainRenderer.AltituedePNG=Gazo.画像作成_標高グラフ_過去ログ();
                    Hensu.flag_標高グラフの登録=false;
                    mainView.requestRender();

                    // The log dialog's start and end buttons are swapped together with the main
                    // end button, so both places show the new mode.
                    logDialog.Buttonログ表示開始.setVisibility(View.GONE);
                    logDialog.Buttonログ表示終了.setVisibility(View.VISIBLE);
                    Buttonログ表示終了.setVisibility(View.VISIBLE);
                }
            }
        }
        else if(requestCode==TOROKUCHI_IMPORT_FILE_TO_DB){
            if(resultCode == RESULT_OK){

                // A successful file import chains straight into TorokuchiToMemoryActivity, whose
                // result comes back as TOROKUCHI_TO_MEMORY_ACTIVITY.
                Intent intent=new Intent(mainActivity,TorokuchiToMemoryActivity.class);
                mainActivity.startActivityForResult(intent, TOROKUCHI_TO_MEMORY_ACTIVITY );
            }
        }else if(requestCode==TOROKUCHI_TO_MEMORY_ACTIVITY){

            if(resultCode == RESULT_OK){
                // Only a non-empty list turns the torokuchi layer on. The flag is saved at once
                // with commit, and menu position 1 turns red if the menu already exists.
                if(Hensu.Class登録地.ListPlace.size()>0){
                    Hensu.flag_登録地の表示=true;
                    SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
                    SharedPreferences.Editor e=pref.edit();
                    e.putBoolean("flag_登録地の表示", Hensu.flag_登録地の表示);
                    e.commit();
                    if (optionMenu!=null) {
                        // アイコン変更

                        optionMenu.getItem(1).setIcon(getResources().getDrawable(R.mipmap.ic_action_flag_red));

                    }




                    mainView.requestRender();
                    Log.d("TOROKUCHI_TO_MEMORY","TOROKUCHI_TO_MEMORY_ACTIVITY");
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("イベント","onRestart");
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("イベント","onStart");

        // A new satellite listener is made on every start while fine location is granted. Without
        // that permission, the previous reference is kept.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 権限が許可されている場合の処理
            gpsLocationListener =new SatelliteShow(this);

        }



        // Re-applies button visibility from the current Hensu flags each time the activity becomes
        // visible.
        if(Hensu.flag_現在の歩行記録の開始){
            Buttonログ記録終了.setVisibility(View.VISIBLE);
        }

        if(Hensu.flag_縮小拡大ボタンの表示==false){
            Buttonレベルアップ.setVisibility(View.GONE);
            Buttonレベルダウン.setVisibility(View.GONE);
        }else{
            Buttonレベルアップ.setVisibility(View.VISIBLE);
            Buttonレベルダウン.setVisibility(View.VISIBLE);
        }

        if(Hensu.flag_過去の歩行記録の表示) {


            mainActivity.Buttonログ表示終了.setVisibility(View.VISIBLE);


        }


        if(Hensu.flag_現在の歩行記録の開始){
            // While recording, a launching Intent whose "FromNotification" extra is true shows the
            // current-log dialog, reusing the existing instance when there is one. getIntent keeps
            // returning the Intent that started the activity unless setIntent replaces it, so the
            // extra still applies on later starts.
            boolean boolean_From通知=getIntent().getBooleanExtra("FromNotification", false);
            if(boolean_From通知){
                if(mainActivity.showLogNowtDataDialog!=null){
                    mainActivity.showLogNowtDataDialog.show();
                }else{
                    mainActivity.showLogNowtDataDialog=new LogNowDialog(mainActivity);
                    mainActivity.showLogNowtDataDialog.show();
                }
            }
        }


        // Marks the activity as alive; onDestroy writes false under the same key. commit writes
        // synchronously, so the value is stored before onStart returns.
        SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
        SharedPreferences.Editor e=pref.edit();
        e.putBoolean("flag_MainActivityAlive", true);
        e.commit();

    }
    /**
     * Preferences are read first, so the map folder, button states and map code below work from
     * saved values. super.onResume and mainView.onResume come last.
     */
    @Override
    protected void onResume() {
        Log.d("イベント","onResume");
        mainActivitySub.プリファレンスの読込();


        // Runs on every resume, so the saved map folder is checked against the storage present at
        // that moment.
        地図の保存先の設定();

        mainSensor.start();



        // Rebuilds the following-mode or normal button set from Hensu.flag_追従.
        追従_ボタンの表示非表示();

        if(mainActivity.mainActivityPermission.GPSの有効無効の確認()==false){
            mainActivity.mainActivityPermission.位置情報の利用について();
        }




        // Without a network connection, the map code is forced to 101 with zoom range 5 to 18 and
        // saved. Online, codes 101, 201 and 202 keep their own labels and ranges: 5 to 18 for 101,
        // 5 to 21 for the other two. Any other value is reset to 101 and saved, so a stored 150
        // becomes 101.
        if(インターネット接続確認()==false){
            Hensu.表示中の地図=101;
            Hensu.最小ズームレベル = 5;
            Hensu.最大ズームレベル = 18;
            TextView表示中の地図.setText("国土地理院");
            TextView表示中の地図.setTextColor(Color.BLACK);
            SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
            SharedPreferences.Editor e=pref.edit();

            e.putInt("表示中の地図", Hensu.表示中の地図);
            e.putInt("最小ズームレベル", Hensu.最小ズームレベル);
            e.putInt("最大ズームレベル",  Hensu.最大ズームレベル);
            e.commit();




        }else{//接続されているなら

            if(Hensu.表示中の地図==101){
                Hensu.表示中の地図		=101;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル = 18;

                TextView表示中の地図.setText("国土地理院");
                TextView表示中の地図.setTextColor(Color.BLACK);


            }
            else if(Hensu.表示中の地図   ==201){
                Hensu.表示中の地図		=201;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル = 21;
                TextView表示中の地図.setText("Google");
                TextView表示中の地図.setTextColor(Color.BLACK);

            }else if(Hensu.表示中の地図   ==202){
                Hensu.表示中の地図		=202;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル = 21;
                TextView表示中の地図.setText("Google");
                TextView表示中の地図.setTextColor(Color.WHITE);
            }else{
                Hensu.表示中の地図		=101;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル = 18;

                TextView表示中の地図.setText("国土地理院");
                TextView表示中の地図.setTextColor(Color.BLACK);

                SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
                SharedPreferences.Editor e=pref.edit();

                e.putInt("表示中の地図", Hensu.表示中の地図);
                e.putInt("最小ズームレベル", Hensu.最小ズームレベル);
                e.putInt("最大ズームレベル",  Hensu.最大ズームレベル);
                e.commit();

            }
        }





        // If the torokuchi layer should be visible, points exist in the database, and none are
        // loaded in memory, a loading activity is started. Its result arrives through
        // TOROKUCHI_TO_MEMORY_ACTIVITY.
        if(Hensu.flag_登録地の表示){
            if(Hensu.Class登録地.登録地数の取得()>0){
                if(Hensu.Class登録地.ListPlace==null||Hensu.Class登録地.ListPlace.size()<1){
                    Intent intent=new Intent( mainActivity,TorokuchiToMemoryActivity.class);
                    mainActivity.startActivityForResult(intent, TOROKUCHI_TO_MEMORY_ACTIVITY);
                }else{
                    if(Hensu.Class登録地.ListPlace.size()>0){
                        Hensu.flag_登録地の表示=true;
                        mainActivity.mainView.requestRender();
                    }
                }
            }

        }

        if(Hensu.flag_現在の歩行記録の開始){
            Common.現在の歩行記録の位置を更新_DBからMemory();
            Buttonログ記録終了.setVisibility(View.VISIBLE);
        }

        // The rotation icon follows Hensu.flag_ヘッドアップ, which onButton地図の回転 saves under
        // "flag_ヘッドアップ".
        if(Hensu.flag_ヘッドアップ) {
            mainActivity.Button地図の回転.setImageResource(R.mipmap.ic_head_up);
        }else {
            mainActivity.Button地図の回転.setImageResource(R.mipmap.ic_north_up);
        }
        // mainView.onResume runs after the activity's own resume. onPause mirrors this, calling
        // mainView.onPause after super.onPause.
        super.onResume();
        mainView.onResume();



    }
    @Override
    protected void onPause() {
        Log.d("イベント","onPause");
        // Hides the elevation popup, saves preferences and stops the compass sensors before pausing.
        Hensu.Thread標高取得.表示=false;
        mainActivitySub.プリファレンスの保存();
        mainSensor.stop();

        super.onPause();
        mainView.onPause();
    }
    @Override
    protected void onStop() {
        Log.d("イベント","onStop");
        // onStart registers a new satellite listener each time, so this one is released here.
        if(gpsLocationListener!=null) gpsLocationListener.locationManager.unregisterGnssStatusCallback(gpsLocationListener.gnssStatusCallback);

        // Reloads the recording flag from preferences, so onDestroy and the next onStart decide
        // from the stored value rather than the in-memory one.
        SharedPreferences pref = getSharedPreferences("キャンプ場マップ", MODE_PRIVATE);

        Hensu.flag_現在の歩行記録の開始= pref.getBoolean("flag_現在の歩行記録の開始",false);

        super.onStop();
    }
    @Override
    protected void onDestroy() {
        Log.d("イベント","onDestroy");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(satelliteReceiver);

        super.onDestroy();




        SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
        SharedPreferences.Editor e=pref.edit();
        // Clears the alive marker that onStart set.
        e.putBoolean("flag_MainActivityAlive", false);
        e.commit();

        // When the GPS service is running, it is unbound in both branches. It is also stopped
        // unless recording is active, so a recording keeps running after this activity is
        // destroyed.
        if( mainActivityPermission.GPSサービスが起動中かチェック(this)){

            if(Hensu.flag_現在の歩行記録の開始){
                unbindService(mainActivity.GpsServiceConnection);
                Log.d("GPSサービス","unbindService");
            }else{


                unbindService(mainActivity.GpsServiceConnection);
                stopService(new Intent(mainActivity, GpsService.class));
                Log.d("GPSサービス","unbindService stopService");

            }

        }

    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //save状態復帰へ
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        //save状態へ
        super.onSaveInstanceState(savedInstanceState);
    }
    /**
     * Creates four always-shown action items whose add order fixes their getItem positions: 0 is
     * camp id 2, 1 is flag id 1, 2 is favorite id 4 and 3 is search id 8. Plain items with ids 10
     * to 14 and three submenus follow. All top-level items use Menu.NONE, which is 0, so
     * disableOptionsMenu and enableOptionsMenu hide and show them together.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.optionMenu = menu;


        MenuItem itemCamp = menu.add(Menu.NONE, 2, 0, "キャンプ場");
        itemCamp.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemCamp.setTitle("camp");
        itemCamp.setIcon(R.mipmap.ic_tent_white);


        MenuItem itemFlag = menu.add(Menu.NONE, 1, 0, "登録地");
        itemFlag.setTitle("torokuchi");
        itemFlag.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if(Hensu.flag_登録地の表示){
            itemFlag.setIcon(R.mipmap.ic_action_flag_red);
        }else{
            itemFlag.setIcon(R.drawable.ic_action_flag_white);
        }

        MenuItem itemFavorite = menu.add(Menu.NONE, 4, 0, "お気に入り");
        itemFavorite.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemFavorite.setTitle("favorite");
        itemFavorite.setIcon(R.mipmap.ic_action_favorite_white);

        MenuItem item地名検索 = menu.add(Menu.NONE, 8, 0, "検索");
        item地名検索.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item地名検索.setTitle("search");
        item地名検索.setIcon(R.mipmap.ic_search_white);


        menu.add(Menu.NONE, 10, 0, "はじめに");
        // The folder-reset item exists only on Android 11 and above, matching the tree-based
        // storage used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            menu.add(Menu.NONE, 11, 0, "データの保存先の再設定");
        }
        menu.add(Menu.NONE, 12, 0, "プライバシーポリシー");
        menu.add(Menu.NONE, 13, 0, "写真のバックアップの方法");
        menu.add(Menu.NONE, 14, 0, "訪問記録のバックアップの方法");

        SubMenu subMenu_登録地=menu.addSubMenu(Menu.NONE, 30, 0, "登録地");
        subMenu_登録地.add(Menu.NONE, 31, 0, "登録地のエクスポート");
        subMenu_登録地.add(Menu.NONE, 32, 0, "登録地のインポート");

        SubMenu subMenu_訪問記録=menu.addSubMenu(Menu.NONE, 40, 0, "訪問記録");
        subMenu_訪問記録.add(Menu.NONE, 42, 0, "訪問記録のエクスポート");
        subMenu_訪問記録.add(Menu.NONE, 43, 0, "訪問記録のインポート");

        SubMenu subMenu_お気に入り=menu.addSubMenu(Menu.NONE, 50, 0, "お気に入り");
        subMenu_お気に入り.add(Menu.NONE, 51, 0, "お気に入りのエクスポート");
        subMenu_お気に入り.add(Menu.NONE, 52, 0, "お気に入りのインポート");



        return true;
    }
    /**
     * Refreshes the icons at positions 0 to 2 each time the menu is about to show. The camp icon
     * is red when camps are shown, the flag is red when torokuchi points are shown, and the
     * favorite icon is red when any of the お気に入り, オートキャンプ場 or 無料 filters is on.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.optionMenu = menu;

        if(flag_キャンプ場の表示){
            menu.getItem(0).setIcon(getResources().getDrawable(R.mipmap.ic_tent_red));
        }else{
            menu.getItem(0).setIcon(getResources().getDrawable(R.mipmap.ic_tent_white));
        }

        if(Hensu.flag_登録地の表示){
            menu.getItem(1).setIcon(getResources().getDrawable(R.mipmap.ic_action_flag_red));
        }else{
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_action_flag_white));
        }

        if(Hensu.flag_お気に入りのキャンプ場のみ表示||Hensu.flag_オートキャンプ場のみ表示||Hensu.flag_無料のキャンプ場のみ表示){
            menu.getItem(2).setIcon(getResources().getDrawable(R.mipmap.ic_favorite_red));
        }else{
            menu.getItem(2).setIcon(getResources().getDrawable(R.mipmap.ic_action_favorite_white));
        }


        return true;
    }
    /**
     * Hides the elevation popup before any menu action. Unknown ids return false, so the system
     * can continue with its default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        boolean ret = true;
        Hensu.Thread標高取得.表示=false;

        switch (item.getItemId()) {

            case 1:{//登録地表示
                onOption登録地表示();

            }break;
            case 2:{//キャンプ場表示
                // Turning camps off goes through onOption_キャンプ場の非表示, which may show a help dialog
                // first; turning them on happens immediately.
                if(flag_キャンプ場の表示){
                    onOption_キャンプ場の非表示();
                }else{
                    item.setIcon(getResources().getDrawable(R.mipmap.ic_tent_red));
                    flag_キャンプ場の表示=true;
                    mainView.requestRender();
                }
            }break;
            case 3:{

                // Flips Hensu.flag_キャンプ場の名前を表示 and swaps the item's icon between red and white.
                if(Hensu.flag_キャンプ場の名前を表示==false){
                    Hensu.flag_キャンプ場の名前を表示=true;
                    item.setIcon(getResources().getDrawable(R.mipmap.ic_label_red));
                }else{
                    Hensu.flag_キャンプ場の名前を表示=false;
                    item.setIcon(getResources().getDrawable(R.mipmap.ic_label_white));
                }

            }break;
            case 4:{
                onOption_お気に入りのみ表示();
            }break;
            case 5:{
            }break;
            case 6:{
            }break;
            case 7:{
            }break;
            case 8:{
                onButton_地名検索();
            }break;


            case 25:{

                // Reports free space on primary external storage only when it is mounted;
                // otherwise the dialog shows 0. Bytes are divided by 1024 three times and
                // formatted with up to two decimals, so 1,610,612,736 bytes shows "1.5ギガ".
                String 外部ストレージ状態=Environment.getExternalStorageState();
                double Freesize=0.0D;
                if(Environment.MEDIA_MOUNTED.equals(外部ストレージ状態)|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(外部ストレージ状態)){
                    File ex=Environment.getExternalStorageDirectory();
                    Freesize= (double)ex.getFreeSpace();//バイト

                }
                DecimalFormat df = new DecimalFormat("#.##ギガ");
                AlertDialog.Builder az=new AlertDialog.Builder(MainActivity.this);
                az.setTitle("空き容量");
                az.setMessage(df.format(Freesize  /1024/1024/1024) );
                az.setPositiveButton("ＯＫ",null);
                az.setCancelable(false);
                az.show();


            }break;

            case 10:{//はじめに（はじめにのWEB表示）

                onOption_はじめに();


            }break;
            case 11:{//データの保存先の再設定
                onOption_データの保存先の再設定();
            }break;
            case 12:{//プライバシーポリシー
                onOption_プライバシーポリシー();
            }break;
            case 13:{//写真のバックアップの方法
                onOption_写真_バックアップ();
            }break;
            case 14:{//訪問記録のバックアップの方法
                onOption_訪問記録のバックアップの方法();
            }break;

            case 31:{
                onOption登録地のエクスポート();
            }break;
            case 32:{
                onOption登録地のインポート();
            }break;
            case 33:{
                onOption登録地の初期化();
            }break;

            case 42:{
                onOption_訪問記録_エクスポート();
            }break;
            case 43:{
                onOption_訪問記録_インポート();
            }break;
            case 44:{
                onOption_訪問記録_初期化();
            }break;

            case 51:{
                onOption_お気に入り_エクスポート();
            }break;
            case 52:{
                onOption_お気に入り_インポート();
            }break;

            case 60:{
                //リソースファイルからキャンプ場マップの初期化
                Hensu.Classキャンプ場.キャンプ場データ更新_Asset(mainActivity);

            }break;
            case 65:{
                //ファイルからキャンプ場マップの初期化
                Hensu.Classキャンプ場.キャンプ場データ更新_File(mainActivity);

            }break;

            default:{
                ret = false;
            }break;

        }

        return ret;

    }

    /**
     * Every tap first hides the elevation popup. Two separate if-chains follow: the first covers
     * the name, camera and rotation buttons, the second all other controls. Each field is a
     * distinct view, so a tap matches at most one branch.
     */
    @Override
    public void onClick(View v) {

        インターネット接続確認();
        Hensu.Thread標高取得.表示=false;

        if(v==Button名前){
            // Toggles the name labels; the button icon is red while they are shown.
            if(Hensu.flag_キャンプ場の名前を表示==false){
                Hensu.flag_キャンプ場の名前を表示=true;
                Button名前.setImageResource(R.mipmap.ic_campground_name_red);
            }else{
                Hensu.flag_キャンプ場の名前を表示=false;
                Button名前.setImageResource(R.mipmap.ic_campground_name_black);
            }
        }
        else if (v==Buttonカメラ登録地){//登録地
            onButtonカメラ登録地();
        }
        else if (v==Button地図の回転){//地図の回転
            onButton地図の回転();
        }


        if(v==ButtonGPS衛星の表示){
            onButtonGPS衛星の表示();
        }
        else if (v==Button現在地){//現在地
            onButton現在地();
        }else if (v==Buttonキャンプ場一覧){//キャンプ場一覧
            onButtonキャンプ場一覧();
        }else if (v==Button追従開始){//追従開始
            onButton追従開始();
        }else if (v==Button地図切替){//地図切替
            onButton地図切替();

        }
        else if (v==Buttonレベルアップ){//レベルアップ
            // Zoom changes stay within the current source's range. At level 18 with a maximum of
            // 18, the tap does nothing.
            if (Hensu.ズームレベル < Hensu.最大ズームレベル) {

                ボタンレベル_拡大_緯度経度();

            }

        }else if (v==Buttonレベルダウン){//レベルダウン
            if (Hensu.ズームレベル > Hensu.最小ズームレベル) {

                ボタンレベル_縮小_緯度経度();

            }

        }
        else if (v==Button追従終了){//追従終了
            onButton追従終了();
        }
        else if (v==Buttonログ表示終了){//ログ表示終了
            // These end buttons act only while their mode is active; a tap after the mode has
            // ended does nothing.
            if(Hensu.flag_過去の歩行記録の表示){
                onButtonログ表示終了();
            }
        }else if (v==Buttonログ記録終了){//ログ記録終了
            if(Hensu.flag_現在の歩行記録の開始){
                onButtonログ記録終了();
            }

        }else if (v==Button範囲選択を完了){//範囲選択を完了
            onButtonButton範囲選択を完了();
        }else if (v==Button範囲選択をキャンセル){//範囲選択をキャンセル
            onButtonButton範囲選択をキャンセル();
        }
        else if (v==Buttonお気に入り一覧){
            onButtonお気に入り一覧();
        }
        else if (v==Button検索終了){
            // Closing the search bar restores the bottom layout and the camera button only outside
            // ナビ mode, which keeps those controls hidden.
            Hensu.flag_検索ダイアログを表示=false;
            mainActivity.レイアウト検索.setVisibility(View.GONE);

            if(!Hensu.flag_ナビ){
                mainActivity.レイアウト下.setVisibility(View.VISIBLE);
                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            }

        }
        else if (v==Button検索登録){
            onButton検索地を登録();
        }
        else if (v==Button登録地一覧){
            onButton登録地一覧();
        }
        else if (v==Buttonナビ検索){
            onButton_地名検索();
        }
        else if (v==Buttonナビ実行){
            onButtonナビ実行();
        }

    }



    @Override
    public boolean onLongClick(View v) {
        return mValidMagneticFiled;
    }


    /**
     * The guards run in a fixed order: device location setting, then the permission check, then
     * whether positioning is available. Each failure opens its own prompt and stops. On success,
     * an address lookup starts when online, the photo time and stamp flag are saved, and the
     * still-image camera is launched with RESULT_CAMERA_登録地の追加.
     */
    public void onButtonカメラ登録地(){

        if(mainActivityPermission.isGPSEnabled()==false){
            mainActivityPermission.設定の位置情報画面を開く();
        }else{

            if(mainActivity.mainActivityPermission.GPSの有効無効の確認()==false){
                mainActivity.mainActivityPermission.位置情報の利用について();
            }else{

                if(Hensu.flag_GPS利用可能==false){
                    mainActivity.mainActivityPermission.アプリの利用について();
                }else{

                    if(インターネット接続確認()==true){



                        // The address is cleared before the lookup starts, so an address from an
                        // earlier position is not carried over.
                        Hensu.現在地.住所="";
                        TorokuchiThreadGetAddress torokuchiThreadGetAddress=new TorokuchiThreadGetAddress(mainActivity, Hensu.現在地.緯度,Hensu.現在地.経度);
                        torokuchiThreadGetAddress.start();
                    }

                    Hensu.最後に撮られた写真の日付=new Date();
                    Hensu.flag_スタンプ写真更新=true;

                    SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
                    SharedPreferences.Editor e=pref.edit();

                    // The date is stored as milliseconds since the epoch, together with the stamp
                    // flag, and committed before the camera opens.
                    e.putLong("最後に撮られた写真の日付_Long", Hensu.最後に撮られた写真の日付.getTime());
                    e.putBoolean("flag_スタンプ写真更新", Hensu.flag_スタンプ写真更新);
                    e.commit();


                    // The action string is the platform's still-image camera action. Whatever the
                    // camera returns, onActivityResult opens the registration dialog for this
                    // request code.
                    mainActivity.startActivityForResult(new Intent(
                            "android.media.action.STILL_IMAGE_CAMERA"), RESULT_CAMERA_登録地の追加);//カメラシステム

                }
            }
        }
    }

    /**
     * Leaving follow mode drops the fix interval back to 10 seconds unless a recording is running,
     * in which case the interval is left as it is. gpsService must be bound.
     */
    public void onButton追従終了(){
        Hensu.flag_追従 =false;
        if(!Hensu.flag_現在の歩行記録の開始){
            Hensu.測位間隔秒=10;
            mainActivity.gpsService.GPSの起動と測位間隔の変更(Hensu.測位間隔秒);
        }


        追従_ボタンの表示非表示();

    }
    /**
     * Uses the same guard order as the camera button. Once positioning is available, the map is
     * centred on the current position. The elevation popup then opens if no pinch is in progress,
     * its option is on and no elevation fetch is running.
     */
    public void onButton現在地(){
        if(mainActivityPermission.isGPSEnabled()==false){
            mainActivityPermission.設定の位置情報画面を開く();
        }else{

            if(mainActivity.mainActivityPermission.GPSの有効無効の確認()==false){
                mainActivity.mainActivityPermission.位置情報の利用について();
            }else{

                if(Hensu.flag_GPS利用可能==false){
                    mainActivity.mainActivityPermission.アプリの利用について();
                }else{

                    if(Hensu.flag_GPS利用可能){
                        Hensu.現在地.px=Hensu.ディスプレーの幅 /2f;
                        Hensu.現在地.py=Hensu.ディスプレーの高さ /2f;
                        MainView.mainRenderer.地図の再表示(Hensu.現在地.緯度,Hensu.現在地.経度,Hensu.現在地.px,Hensu.現在地.py);
                        mainView.requestRender();
                    }

                    if(Hensu.flag_ピンチ==false &&Hensu.flag_現在地ボタンで標高の表示 && Hensu.Thread標高取得.読込中==false){
                        標高の吹出しの表示_ダイアログ();
                    }
                }
            }
        }
    }
    /**
     * Copies the current screen point and coordinates into Hensu.ここの位置, and stops if an elevation
     * fetch is already running, so a second fetch is not created on top of it.
     */
    public void 標高の吹出しの表示_ダイアログ(){


        if(Hensu.flag_ピンチ==false){

            Hensu.ここの位置.px=Hensu.現在地.px;
            Hensu.ここの位置.py=Hensu.現在地.py;
            Hensu.ここの位置.緯度 = Hensu.現在地.緯度;//緯度
            Hensu.ここの位置.経度 = Hensu.現在地.経度;//経度
            if(Hensu.Thread標高取得.読込中){
                return;//標高読み込み中なら表示しない
            }
            標高の吹出しの表示();

        }


    }
    /**
     * Replaces Hensu.Thread標高取得 with a new ThreadGetElevation whose last argument is true when
     * online and false otherwise; its constructor takes longitude before latitude. Setting 表示
     * false and 読込中 true is what the callers check before starting another fetch.
     */
    private void 標高の吹出しの表示(){



        Hensu.ここの位置.px=Hensu.現在地.px;
        Hensu.ここの位置.py=Hensu.現在地.py;
        Hensu.ここの位置.緯度 = Hensu.現在地.緯度;//緯度
        Hensu.ここの位置.経度 = Hensu.現在地.経度;//経度


        if(mainActivity.インターネット接続確認()){

            Hensu.Thread標高取得 = new ThreadGetElevation(mainActivity,Hensu.ここの位置.経度,Hensu.ここの位置.緯度,true);

            Hensu.Thread標高取得.表示=false;
            Hensu.Thread標高取得.読込中=true;


        }else{
            Hensu.Thread標高取得 = new ThreadGetElevation(mainActivity,Hensu.ここの位置.経度,Hensu.ここの位置.緯度,false);

            Hensu.Thread標高取得.表示=false;
            Hensu.Thread標高取得.読込中=true;

        }

    }

    /**
     * Toggles the satellite screen. Opening it hides the action bar, the bottom and left-bottom
     * layouts and the camera button, and wires the usable-only and back-to-map buttons. Closing
     * it, by a second tap or by the back-to-map button, restores those controls and hides the two
     * extra buttons.
     */
    public void onButtonGPS衛星の表示(){

        Button button利用可能のみ表示=(Button)findViewById(R.id.main_activity_button_利用可能な衛星のみ表示);
        // Both extra buttons are made visible before the branch; the closing branch below hides
        // them again.
        button利用可能のみ表示.setVisibility(View.VISIBLE);
        Button button地図に戻る=(Button)findViewById(R.id.main_activity_button_地図に戻る);
        button地図に戻る.setVisibility(View.VISIBLE);


        LinearLayout linear_left_bottom=(LinearLayout)findViewById(R.id.activity_main_layout_左下);
        linear_left_bottom.setVisibility(View.GONE);
        if(Hensu.flag_GPS衛星の表示==false){
            Hensu.flag_GPS衛星の表示=true;
            mainActivity.flag_利用可能な衛星のみ表示=false;



            actionBar.hide();
            レイアウト下.setVisibility(View.GONE);
            Buttonカメラ登録地.setVisibility(View.GONE);


            // The listeners are attached again on every opening, replacing the previous ones. The
            // label switches between "全ての衛星を表示" and "利用可能な衛星のみ表示", naming the state a tap would
            // switch to.
            button利用可能のみ表示.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mainActivity.flag_利用可能な衛星のみ表示==false){
                        mainActivity.flag_利用可能な衛星のみ表示=true;
                        button利用可能のみ表示.setText("全ての衛星を表示");
                    }else{
                        mainActivity.flag_利用可能な衛星のみ表示=false;
                        button利用可能のみ表示.setText("利用可能な衛星のみ表示");
                    }
                }
            });

            button地図に戻る.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Hensu.flag_GPS衛星の表示=false;
                    mainActivity.flag_利用可能な衛星のみ表示=true;
                    actionBar.show();
                    レイアウト下.setVisibility(View.VISIBLE);
                    linear_left_bottom.setVisibility(View.VISIBLE);
                    mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                    button利用可能のみ表示.setVisibility(View.GONE);
                    button地図に戻る.setVisibility(View.GONE);

                }
            });

        }else{
            Hensu.flag_GPS衛星の表示=false;
            mainActivity.flag_利用可能な衛星のみ表示=true;
            actionBar.show();
            レイアウト下.setVisibility(View.VISIBLE);
            linear_left_bottom.setVisibility(View.VISIBLE);
            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            button利用可能のみ表示.setVisibility(View.GONE);
            button地図に戻る.setVisibility(View.GONE);

        }
        // The text overlay is invalidated so it redraws for the new state at once.
        mainTextView.invalidate();
    }


    public void onButton訪問記録一覧(){

        StampKirokuDialog stampKirokuDialog =new StampKirokuDialog(MainActivity.this);
        stampKirokuDialog.setCancelable(false);
        stampKirokuDialog.show();

    }

    private void onButtonキャンプ場一覧(){
        Eki_Ichiran_Dialog eki_ichiran_dialog =new Eki_Ichiran_Dialog(MainActivity.this,mainView);
        eki_ichiran_dialog.show();
    }
    /**
     * Cycles the tile source from 101 to 201 to 202 and back to 101, sends any other code to 101,
     * and updates the zoom range and label with it. Offline, the source is forced to 101 with an
     * alert. The map is then redrawn for the switch.
     */
    private void onButton地図切替(){

        if(インターネット接続確認()==false){//接続されていないなら

            alert("インターネットに接続されていません。事前に保存した地理院地図以外は表示できません。");

            Hensu.表示中の地図=101;
            Hensu.最小ズームレベル = 5;
            Hensu.最大ズームレベル = 18;
            TextView表示中の地図.setText("国土地理院");
            TextView表示中の地図.setTextColor(Color.BLACK);
        }else{//接続されているなら

            if(Hensu.表示中の地図==101){
                Hensu.表示中の地図		=201;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル=21;
                TextView表示中の地図.setText("Google");
                TextView表示中の地図.setTextColor(Color.BLACK);


            }
            else if(Hensu.表示中の地図   ==201){
                Hensu.表示中の地図		=202;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル = 21;
                TextView表示中の地図.setText("Google");
                TextView表示中の地図.setTextColor(Color.WHITE);

            }else if(Hensu.表示中の地図   ==202){
                Hensu.表示中の地図=101;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル = 18;
                TextView表示中の地図.setText("国土地理院");
                TextView表示中の地図.setTextColor(Color.BLACK);
            }else{
                Hensu.表示中の地図		=101;
                Hensu.最小ズームレベル = 5;
                Hensu.最大ズームレベル = 18;

                TextView表示中の地図.setText("国土地理院");
                TextView表示中の地図.setTextColor(Color.BLACK);
            }
        }

        MainView.mainRenderer.地図の再表示_地図切替();
        mainView.requestRender();
    }
    public void onButtonお気に入り一覧(){
        FavoriteDialog favoriteDialog=new FavoriteDialog(MainActivity.this);
        favoriteDialog.setCancelable(false);
        favoriteDialog.show();
    }
    /**
     * Builds the display name by URL-decoding Hensu.検索文字 as UTF-8, so "Lake%20View" becomes "Lake
     * View". The fallback to Hensu.検索結果 applies only to an unsupported charset, and every Java
     * platform must support UTF-8.
     */
    public void onButton検索地を登録(){
        Hensu.flag_検索ダイアログを表示=false;

        String 表示名検索地;
        try {
            表示名検索地= URLDecoder.decode(Hensu.検索文字, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            表示名検索地=Hensu.検索結果;
            e.printStackTrace();
        }

        // The prefecture and address come from the current searchDialog, so this needs the dialog
        // that produced Hensu.検索地.
        String 都道府県=searchDialog.都道府県;
        String 住所=searchDialog.住所;

        TorokuchiTorokuDialog torokuchiTorokuDialog=new TorokuchiTorokuDialog(
                mainActivity,
                Hensu.検索地.緯度,
                Hensu.検索地.経度,
                都道府県,
                住所,
                表示名検索地,
                false);
        torokuchiTorokuDialog.setCancelable(false);
        torokuchiTorokuDialog.show();

        Hensu.flag_検索ダイアログを表示=false;
        mainActivity.レイアウト検索.setVisibility(View.GONE);

        // Outside ナビ mode, the normal bottom controls return.
        if(!Hensu.flag_ナビ){
            mainActivity.Button現在地.setVisibility(View.VISIBLE);
            mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
            mainActivity.Button地図切替.setVisibility(View.VISIBLE);

            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            mainActivity.レイアウト下.setVisibility(View.VISIBLE);
            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);

        }

        // The log end buttons reappear for whichever log mode is still active. The menu is enabled
        // again because onButton_地名検索 disabled it.
        if(Hensu.flag_現在の歩行記録の開始){
            mainActivity.Buttonログ記録終了.setVisibility(View.VISIBLE);
        }
        if(Hensu.flag_過去の歩行記録の表示){
            mainActivity.Buttonログ表示終了.setVisibility(View.VISIBLE);
        }

        mainActivity.enableOptionsMenu();

    }
    private void onButton登録地一覧(){
        TorokuchiIchiranDialog torokuchiIchiranDialog =new TorokuchiIchiranDialog(MainActivity.this,mainView);
        torokuchiIchiranDialog.setCancelable(false);
        torokuchiIchiranDialog.show();
    }
    /**
     * Shows the help text of row _id 1 while its hyoji column is 1. Both buttons continue to the
     * map-saving flow. "今後表示しない" also sets hyoji to 0, so next time the query finds nothing and
     * the flow starts directly.
     */
    public void onButton地図の保存_説明(){
        String SQL_setumei="select setumei from help where _id=1 and hyoji=1";
        Cursor cursor = Hensu.DB.rawQuery(SQL_setumei,null);
        if(cursor.moveToNext()){

            String strSetumei=cursor.getString(0);

            AlertDialog.Builder dialog_alert=new AlertDialog.Builder(MainActivity.this);
            dialog_alert.setTitle("キャンプ場 確認");
            dialog_alert.setMessage(strSetumei);
            dialog_alert.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onButton地図の保存();
                }
            });
            dialog_alert.setNegativeButton("今後表示しない", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("hyoji", 0 );
                    Hensu.DB.update("help", contentvalues, "_id = 1", null);

                    onButton地図の保存();

                }
            });

            dialog_alert.setCancelable(false);
            dialog_alert.show();
        }else{
            onButton地図の保存();
        }
    }

    public void onButton地図の保存(){

        // The selection flow starts only while a network connection exists; offline, a message
        // dialog appears instead.
        if(!インターネット接続確認()){
            DialogMessage dialog=new DialogMessage(MainActivity.this, "接続", "ネットに接続してください！");
            dialog.show();
        }else{
            onButton地図の保存_実行();
        }


    }

    /**
     * After OK, the screen enters range selection. The menu is disabled, following stops,
     * Hensu.flag_地図を保存 is set, the usual controls are hidden and the complete and cancel buttons
     * appear. Both saved corners are reset so an earlier selection is not reused.
     */
    public void onButton地図の保存_実行(){

        AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
        ad.setTitle("地図の保存");
        ad.setMessage("ドラッグして地図を保存する範囲を指定してください。");
        ad.setCancelable(false);
        ad.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                disableOptionsMenu();
                Hensu.flag_追従 =false;
                Hensu.flag_地図を保存=true;

                Buttonレベルアップ.setVisibility(View.GONE);
                Buttonレベルダウン.setVisibility(View.GONE);
                Button地図の回転.setVisibility(View.GONE);
                Button追従終了.setVisibility(View.GONE);

                Button名前.setVisibility(View.GONE);
                Button現在地.setVisibility(View.GONE);
                Buttonキャンプ場一覧.setVisibility(View.GONE);

                Button追従開始.setVisibility(View.GONE);

                Button登録地一覧.setVisibility(View.GONE);
                Buttonお気に入り一覧.setVisibility(View.GONE);
                mainActivity.Buttonカメラ登録地.setVisibility(View.GONE);

                Button地図切替.setVisibility(View.GONE);



                Button範囲選択を完了.setVisibility(View.VISIBLE);
                Button範囲選択をキャンセル.setVisibility(View.VISIBLE);

                Hensu.保存する位置の左上.初期化();
                Hensu.保存する位置の右下.初期化();

            }
        });
        ad.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ad.show();

    }
    /**
     * Rejects the selection when the top-left corner has px or py below 1, or when the
     * bottom-right corner has both below 1. Top-left (0, 300) shows the error. Top-left (100, 200)
     * with bottom-right (0, 500) passes, because only one bottom-right value is below 1.
     */
    public void onButtonButton範囲選択を完了(){
        if(Hensu.保存する位置の左上.py < 1 ||
                Hensu.保存する位置の左上.px < 1||
                (Hensu.保存する位置の右下.py < 1&&
                Hensu.保存する位置の右下.px < 1)){

            AlertDialog.Builder ads = new AlertDialog.Builder(MainActivity.this);
            ads.setTitle("範囲選択エラー");
            ads.setMessage("ドラッグして地図を保存する範囲を選択してください。");
            ads.setCancelable(false);
            ads.setPositiveButton("ＯＫ", null);
            ads.show();
        }else{

            // The save dialog opens only while Hensu.flag_地図を保存 is still set, and it is
            // reinitialized with 初期設定 each time.
            if(Hensu.flag_地図を保存) {
                saveMapDialog.初期設定();
                saveMapDialog.show();
            }
        }
    }

    /**
     * Leaves range selection: the flag and both corners are reset, and the controls return in the
     * set that matches the お気に入り filter. In that set, the favorites list replaces the camp list
     * and the follow button stays hidden.
     */
    public void onButtonButton範囲選択をキャンセル(){
        mainActivity.Button範囲選択を完了.setVisibility(View.GONE);
        mainActivity.Button範囲選択をキャンセル.setVisibility(View.GONE);
        Hensu.flag_地図を保存=false;
        Hensu.保存する位置の左上.初期化();
        Hensu.保存する位置の右下.初期化();

        if(Hensu.flag_お気に入りのキャンプ場のみ表示){

            mainActivity.Button名前.setVisibility(View.VISIBLE);
            mainActivity.Button現在地.setVisibility(View.VISIBLE);
            mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
            mainActivity.Button地図切替.setVisibility(View.VISIBLE);
            mainActivity.Buttonお気に入り一覧.setVisibility(View.VISIBLE);

            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);

            mainActivity.Buttonキャンプ場一覧.setVisibility(View.GONE);//さらに消す
            mainActivity.Button追従開始.setVisibility(View.GONE);
        }else{
            mainActivity.Button名前.setVisibility(View.VISIBLE);
            mainActivity.Button現在地.setVisibility(View.VISIBLE);
            mainActivity.Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
            mainActivity.Button追従開始.setVisibility(View.VISIBLE);
            mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
            mainActivity.Button地図切替.setVisibility(View.VISIBLE);
            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);

            mainActivity.Buttonお気に入り一覧.setVisibility(View.GONE);//さらに消す
        }


        if(Hensu.flag_現在の歩行記録の開始){
            Buttonログ記録終了.setVisibility(View.VISIBLE);
        }
        if(Hensu.flag_過去の歩行記録の表示){
            Buttonログ表示終了.setVisibility(View.VISIBLE);
        }

        // The zoom buttons return only when their display option is on. The rotation icon is set
        // from Hensu.flag_ヘッドアップ.
        if(Hensu.flag_縮小拡大ボタンの表示){
            mainActivity.Buttonレベルアップ.setVisibility(View.VISIBLE);
            mainActivity.Buttonレベルダウン.setVisibility(View.VISIBLE);
        }

        mainActivity.Button地図の回転.setVisibility(View.VISIBLE);
        if(Hensu.flag_ヘッドアップ) {
            mainActivity.Button地図の回転.setImageResource(R.mipmap.ic_head_up);
        }else {
            mainActivity.Button地図の回転.setImageResource(R.mipmap.ic_north_up);
        }


        enableOptionsMenu();

        mainTextView.invalidate();
    }
    /**
     * Opening the log dialog needs coarse, fine and background location. If background or fine
     * location is missing, the permission helper explains and asks instead.
     */
    public void onButtonログ(){

        boolean flag_許可_access_fine_loction=false;

        if(ActivityCompat.checkSelfPermission(
                mainActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                mainActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        )
        {
            flag_許可_access_fine_loction=true;
        }

        if (
                ActivityCompat.checkSelfPermission(
                        mainActivity,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                ||
                flag_許可_access_fine_loction==false){

            mainActivityPermission.位置情報の利用について_ログの記録();

        }else{

            if(flag_許可_access_fine_loction==false){

                mainActivityPermission.位置情報の利用について_ログの記録();

            }else{

                // The dialog is created only if none exists yet; otherwise the same instance is
                // shown again.
                if(mainActivity.logDialog==null){
                    mainActivity.logDialog=new LogDialog(mainActivity);
                    mainActivity.logDialog.show();
                }else{
                    mainActivity.logDialog.show();
                }


            }
        }


    }
    void onButtonログ表示終了(){

        LogPastDialog logPastDialog=new LogPastDialog(MainActivity.this);
        logPastDialog.show();

    }
    void onButtonログ記録終了(){

        showLogNowtDataDialog=new LogNowDialog(MainActivity.this);

        showLogNowtDataDialog.show();

    }
    /**
     * Explains ナビ mode in an HTML-styled message and enters the mode only on OK.
     */
    public void onButtonナビ(){
        AlertDialog.Builder ads=new AlertDialog.Builder(MainActivity.this);
        ads.setTitle("ナビ起動");
        ads.setMessage(HtmlCompat.fromHtml("タップした場所を経由地として、Google Mapを起動します。複数の経由地可能。<font color=red>現在地を出発地にしないと、「ナビ開始」は表示されません</font>。シミュレーションのみです。", HtmlCompat.FROM_HTML_MODE_COMPACT));


        ads.setPositiveButton("ＯＫ", new  DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onButtonDrawerナビ開始();
            }
        });
        ads.setNegativeButton("キャンセル",null);
        ads.setCancelable(false);
        ads.show();
    }
    /**
     * Enters ナビ mode. Preferences are saved first, the menu is disabled, following stops and
     * Hensu.flag_ナビ is set. The normal controls and any past-log end button are hidden, the ナビ
     * buttons appear, and Hensu.Classナビ is reset with 初期化.
     */
    void onButtonDrawerナビ開始(){

        mainActivitySub.プリファレンスの保存();
        disableOptionsMenu();
        Hensu.flag_追従 =false;
        Hensu.flag_ナビ=true;

        レイアウト下.setVisibility(View.GONE);
        ButtonGPS衛星の表示.setVisibility(View.GONE);

        Buttonカメラ登録地.setVisibility(View.GONE);
        レイアウト左下.setVisibility(View.GONE);

        if(Hensu.flag_過去の歩行記録の表示){
            mainActivity.Buttonログ表示終了.setVisibility(View.GONE);
        }

        Buttonナビ実行.setVisibility(View.VISIBLE);
        Buttonナビ検索.setVisibility(View.VISIBLE);

        Hensu.Classナビ.初期化();
    }

    /**
     * With one or more entries in Hensu.Classナビ.ListIchi, the run dialog opens. With none, the tap
     * leaves ナビ mode: any search bar state is closed, the menu is re-enabled and the normal
     * controls return.
     */
    public void onButtonナビ実行(){

        if(Hensu.Classナビ.ListIchi.size()>=1){


            NaviJikkoDialog naviJikkoDialog=new NaviJikkoDialog(MainActivity.this);
            naviJikkoDialog.setCancelable(false);
            naviJikkoDialog.show();
        }else{

            Hensu.flag_ナビ=false;
            Hensu.Classナビ.初期化();

            mainActivity.Buttonナビ実行.setVisibility(View.GONE);
            mainActivity.Buttonナビ検索.setVisibility(View.GONE);
            if(Hensu.flag_検索ダイアログを表示){
                mainActivity.Button検索終了.setVisibility(View.GONE);
                mainActivity.Button検索登録.setVisibility(View.GONE);
                Hensu.flag_検索ダイアログを表示=false;
            }

            enableOptionsMenu();
            レイアウト下.setVisibility(View.VISIBLE);
            ButtonGPS衛星の表示.setVisibility(View.VISIBLE);
            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_main_layout_左下).setVisibility(View.VISIBLE);

            if(Hensu.flag_過去の歩行記録の表示){
                mainActivity.Buttonログ表示終了.setVisibility(View.VISIBLE);
            }

            mainActivity.mainView.requestRender();
        }


    }
    /**
     * Uses the same guards as the current-location button. When positioning is available, the map
     * is centred on the current position, and TenkiDialog opens unless a pinch is in progress or
     * an elevation fetch is running.
     */
    public   void onButton天気 () {



        if(mainActivityPermission.isGPSEnabled()==false){
            mainActivityPermission.設定の位置情報画面を開く();
        }else{

            if(mainActivity.mainActivityPermission.GPSの有効無効の確認()==false){
                mainActivity.mainActivityPermission.位置情報の利用について();
            }else{

                if(Hensu.flag_GPS利用可能==false){
                    mainActivity.mainActivityPermission.位置情報の利用について();
                }else{

                    if(Hensu.flag_GPS利用可能){
                        Hensu.現在地.px=Hensu.ディスプレーの幅 /2f;
                        Hensu.現在地.py=Hensu.ディスプレーの高さ /2f;
                        MainView.mainRenderer.地図の再表示(Hensu.現在地.緯度,Hensu.現在地.経度,Hensu.現在地.px,Hensu.現在地.py);
                        mainView.requestRender();
                    }

                    if(Hensu.flag_ピンチ==false && Hensu.Thread標高取得.読込中==false){
                        TenkiDialog tenkiDialog=new TenkiDialog(MainActivity.this);
                        tenkiDialog.show();
                    }
                }
            }
        }
    }

    public void onButton追従開始(){
        if(mainActivityPermission.isGPSEnabled()==false){
            mainActivityPermission.設定の位置情報画面を開く();
        }else{

            if(mainActivity.mainActivityPermission.GPSの有効無効の確認()==false){
                mainActivity.mainActivityPermission.位置情報の利用について();
            }else{

                if(Hensu.flag_GPS利用可能==false){
                    mainActivity.mainActivityPermission.位置情報の利用について();
                }else{
                    onButton追従_実行();
                }
            }
        }
    }
    /**
     * While positioning is not available: with the device location setting on, permission is
     * requested if both location permissions are missing; otherwise positioning starts and the
     * user is asked to tap again. With the setting off, the user is asked to enable it. Once
     * positioning is available, follow mode starts and the current position is centred.
     */
    public void onButton追従_実行(){
        if(Hensu.flag_GPS利用可能==false){

            if(Common.isGPSEnabled(this)==true){
                if( ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {

                    mainActivityPermission.requestLocationPermission_23();
                }else{
                    mainActivity.gpsService.GPSの起動と測位間隔の変更( 0.001d);

                    alert("少し待ってから、もう一度タップしてください。");

                }
            }else{
                mainActivityPermission.位置情報を有効にする();
            }




        }else{

            // The address label is hidden while following.
            if(mainActivity.TextView住所と郵便番号.getVisibility()==View.VISIBLE){
                mainActivity.TextView住所と郵便番号.setVisibility(View.GONE);
            }
            Hensu.Thread標高取得.表示=false;
            Hensu.flag_追従 =true;
            追従_ボタンの表示非表示();

            Common.現在地をスクリーンの中心に表示(mainView);

        }

    }
    /**
     * Switches between head-up and north-up and saves the choice at once with commit under
     * "flag_ヘッドアップ".
     */
    public void onButton地図の回転(){

        if(!Hensu.flag_ヘッドアップ){
            Hensu.flag_ヘッドアップ=true;
            Button地図の回転.setImageResource(R.mipmap.ic_head_up);
        }else if(Hensu.flag_ヘッドアップ){
            Hensu.flag_ヘッドアップ=false;
            Button地図の回転.setImageResource(R.mipmap.ic_north_up);
        }

        SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
        SharedPreferences.Editor e=pref.edit();

        e.putBoolean("flag_ヘッドアップ", Hensu.flag_ヘッドアップ);
        e.commit();


        mainView.requestRender();
    }


    /**
     * Opens the search dialog after disabling the menu and setting the search point to NaN. NaN
     * compares unequal to every value, itself included, so a check for a result must use
     * Double.isNaN rather than ==.
     */
    public void onButton_地名検索() {

        disableOptionsMenu();
        Hensu.検索地.緯度= Double.NaN;
        Hensu.検索地.経度= Double.NaN;

        Hensu.flag_検索ダイアログを表示=true;

        searchDialog = new SearchDialog(MainActivity.this);
        searchDialog.setTitle("地名検索");
        searchDialog.setCancelable(false);
        // The keyboard is requested from the show listener because the edit field has to be on
        // screen before showSoftInput can attach to it.
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imeManager;
                imeManager = (InputMethodManager)
                        mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                imeManager.showSoftInput(searchDialog.EditText検索文字, 0);
            }
        });
        searchDialog.show();
    }


    /**
     * Sets the filters from a three-choice dialog. setMultiChoiceItems updates the passed sels
     * array as boxes are ticked, so the empty item listener is enough, and OK reads the final
     * choices from sels.
     */
    public void onButton絞り込み(){

        if(flag_キャンプ場の表示==false){
            alert("キャンプ場は非表示です。");
            return;
        }

        final String[] items = {"お気に入り", "オートキャンプ場","無料"};
        final boolean[] sels = {Hensu.flag_お気に入りのキャンプ場のみ表示, Hensu.flag_オートキャンプ場のみ表示,Hensu.flag_無料のキャンプ場のみ表示 };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("絞り込み")
                .setIcon(R.drawable.ic_filter)
                .setMultiChoiceItems( items, sels, new DialogInterface.OnMultiChoiceClickListener( ) {
                    public void onClick(DialogInterface dialog, int which,boolean isChecked) {

                    }
                })
                .setPositiveButton("ＯＫ", new DialogInterface.OnClickListener( ) {
                            public void onClick(DialogInterface dialog, int id) {

                                Log.d("フィルター", sels[0]+" - "+sels[1]+" - "+sels[2]);

                                if(sels[0]){//true　お気に入り
                                    Hensu.flag_お気に入りのキャンプ場のみ表示=true;
                                }else{
                                    Hensu.flag_お気に入りのキャンプ場のみ表示=false;
                                }

                                if(sels[1]){//true オートキャンプ
                                    Hensu.flag_オートキャンプ場のみ表示=true;
                                }else{
                                    Hensu.flag_オートキャンプ場のみ表示=false;
                                }

                                if(sels[2]){//true 無料
                                    Hensu.flag_無料のキャンプ場のみ表示=true;
                                }else{
                                    Hensu.flag_無料のキャンプ場のみ表示=false;
                                }


                                // Chooses the list buttons after OK. お気に入り alone shows the
                                // favorites list and hides the camp list. Any オートキャンプ場 or 無料
                                // filter hides both. No filter shows only the camp list. For お気に入り
                                // plus 無料, the second rule applies and both lists are hidden.
                                if(Hensu.flag_お気に入りのキャンプ場のみ表示==true && Hensu.flag_オートキャンプ場のみ表示==false && Hensu.flag_無料のキャンプ場のみ表示==false){
                                    mainActivity.Buttonお気に入り一覧.setVisibility(View.VISIBLE);
                                    mainActivity.Buttonキャンプ場一覧.setVisibility(View.GONE);
                                }else if(Hensu.flag_オートキャンプ場のみ表示==true || Hensu.flag_無料のキャンプ場のみ表示){
                                    mainActivity.Buttonお気に入り一覧.setVisibility(View.GONE);
                                    mainActivity.Buttonキャンプ場一覧.setVisibility(View.GONE);
                                }else{
                                    mainActivity.Buttonお気に入り一覧.setVisibility(View.GONE);
                                    mainActivity.Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
                                }


                                // Menu position 3 gets the white icon when no filter is set and
                                // the red icon otherwise.
                                if(Hensu.flag_お気に入りのキャンプ場のみ表示==false && Hensu.flag_オートキャンプ場のみ表示==false && Hensu.flag_無料のキャンプ場のみ表示==false){
                                    optionMenu.getItem(3).setIcon(getResources().getDrawable(R.mipmap.ic_filter_white));

                                }else{
                                    optionMenu.getItem(3).setIcon(getResources().getDrawable(R.mipmap.ic_filter_red));
                                }

                            }
                        }
                )
                .setNegativeButton("キャンセル", null
                ).show();


    }


    /**
     * Counts favorite rows first. With none, an alert explains and the filter is left unchanged.
     */
    private void onOption_お気に入りのみ表示() {
        String SQL="select _id from favorite";
        Cursor cursor= Hensu.DB.rawQuery(SQL, null);
        int intRecordCount=cursor.getCount();
        if(intRecordCount<1){
            alert("お気に入りに登録されている「キャンプ場」はありません");
            return;
        }else {
            onOption_お気に入りのみ表示_実行();

        }
    }

    /**
     * Toggles the favorites-only filter. Turning it on shows the favorites list and hides the camp
     * list and the follow button; turning it off reverses that. Both paths save preferences and
     * redraw.
     */
    public void onOption_お気に入りのみ表示_実行(){
        if (Hensu.flag_お気に入りのキャンプ場のみ表示 == false) {
            optionMenu.getItem(2).setIcon(getResources().getDrawable(R.mipmap.ic_action_favorite_red));
            Buttonお気に入り一覧.setVisibility(View.VISIBLE);
            Buttonキャンプ場一覧.setVisibility(View.GONE);
            Button追従開始.setVisibility(View.GONE);
            Hensu.flag_お気に入りのキャンプ場のみ表示 = true;
            mainActivitySub.プリファレンスの保存();

            mainView.requestRender();


        } else {
            optionMenu.getItem(2).setIcon(getResources().getDrawable(R.mipmap.ic_action_favorite_white));
            Buttonお気に入り一覧.setVisibility(View.GONE);
            Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
            Button追従開始.setVisibility(View.VISIBLE);
            Hensu.flag_お気に入りのキャンプ場のみ表示 = false;
            mainActivitySub.プリファレンスの保存();
            mainView.requestRender();


        }
    }
    /**
     * Turning the オートキャンプ場 filter off restores the camp list and the follow button and saves.
     * Turning it on is delegated to onOption_オートキャンプ場のみ表示_実行, which also hides the favorites list.
     */
    public void onOption_オートキャンプ場のみ表示(){

        if(Hensu.flag_オートキャンプ場のみ表示){//　falseになる

            Hensu.flag_オートキャンプ場のみ表示=false;
            optionMenu.getItem(3).setIcon(getResources().getDrawable(R.mipmap.ic_car_white));

            Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
            Button追従開始.setVisibility(View.VISIBLE);

            mainActivitySub.プリファレンスの保存();
            mainView.requestRender();

        }else{//オートキャンプ場のみ表示


            onOption_オートキャンプ場のみ表示_実行();

        }


    }
    public void onOption_オートキャンプ場のみ表示_実行(){
        Hensu.flag_オートキャンプ場のみ表示=true;
        optionMenu.getItem(3).setIcon(getResources().getDrawable(R.mipmap.ic_car_red));

        Buttonキャンプ場一覧.setVisibility(View.GONE);
        Button追従開始.setVisibility(View.GONE);
        Buttonお気に入り一覧.setVisibility(View.GONE);

        mainActivitySub.プリファレンスの保存();
        mainView.requestRender();
    }
    /**
     * Toggles the 無料 filter and its icon at menu position 4. Turning it off shows the camp list,
     * follow and favorites buttons again; turning it on hides them.
     */
    public void onOption_無料のキャンプ場のみ表示(){

        if(Hensu.flag_無料のキャンプ場のみ表示){//　falseになる

            Hensu.flag_無料のキャンプ場のみ表示=false;
            optionMenu.getItem(4).setIcon(getResources().getDrawable(R.mipmap.ic_money_off_white));

            Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
            Button追従開始.setVisibility(View.VISIBLE);
            Buttonお気に入り一覧.setVisibility(View.VISIBLE);


            mainActivitySub.プリファレンスの保存();
            mainView.requestRender();

        }else{

            Hensu.flag_無料のキャンプ場のみ表示=true;
            optionMenu.getItem(4).setIcon(getResources().getDrawable(R.mipmap.ic_money_off_red));

            Buttonキャンプ場一覧.setVisibility(View.GONE);
            Button追従開始.setVisibility(View.GONE);
            Buttonお気に入り一覧.setVisibility(View.GONE);

        }

    }
    /**
     * Asks for confirmation before starting the folder-selection flow again.
     */
    public void onOption_データの保存先の再設定() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(mainActivity);
        dialog.setTitle("データの保存先の再設定");
        dialog.setMessage("次に表示される画面で許可したディレクトリに、写真等のデータが保存されます。");

        dialog.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(mainActivity);
            }
        });
        dialog.setNegativeButton("キャンセル",null);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens "hajimeni.html" in HajimeniWebActivity. WEB_HELP has no branch in onActivityResult, so
     * nothing happens when the page closes.
     */
    public void onOption_はじめに(){
        Intent intent = new Intent(mainActivity,HajimeniWebActivity.class);
        intent.putExtra("filename","hajimeni.html");
        mainActivity.startActivityForResult(intent, WEB_HELP);

    }
    public void onOption_今後表示しない() {

        HelpDialog helpDialog=new HelpDialog(MainActivity.this);
        helpDialog.setCancelable(false);
        helpDialog.show();

    }

    /**
     * Opens the privacy-policy page in whatever app handles ACTION_VIEW for web links.
     */
    private void onOption_プライバシーポリシー(){

        Uri uri = Uri.parse("https://app-policy.example/policy/camp.html");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(webIntent);


    }
    /**
     * On Android 11 and above, a missing data folder starts folder setup and nothing else. Turning
     * points off clears the in-memory list when 使用可能メモリーの取得 returns less than 30. Turning them on
     * alerts if the database has none, uses the loaded list if present, or starts
     * TorokuchiToMemoryActivity to load it.
     */
    public void onOption登録地表示(){

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R ){
            if(Hensu.Welrelin_Uri==null){
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(mainActivity);
                return;
            }
        }

        if(Hensu.flag_登録地の表示==true){
            if(mainActivitySub.使用可能メモリーの取得()<30){
                Hensu.Class登録地.ListPlace.clear();
            }

            optionMenu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_action_flag_white));
            Hensu.flag_登録地の表示=false;

        }else{
            if(Hensu.Class登録地.登録地数の取得()<1){//登録地なし
                mainActivity.alert("登録地はありません。");
                Hensu.flag_登録地の表示=false;
                optionMenu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_action_flag_white));
            }else{
                if(Hensu.Class登録地.ListPlace.size()>0){
                    Hensu.flag_登録地の表示=true;
                    optionMenu.getItem(1).setIcon(getResources().getDrawable(R.mipmap.ic_action_flag_red));
                }else{
                    Hensu.flag_登録地の表示=true;
                    optionMenu.getItem(1).setIcon(getResources().getDrawable(R.mipmap.ic_action_flag_red));
                    Intent intent=new Intent( mainActivity,TorokuchiToMemoryActivity.class);
                    mainActivity.startActivityForResult(intent, TOROKUCHI_TO_MEMORY_ACTIVITY);
                }
            }
        }

        mainView.requestRender();
    }
    /**
     * After confirmation, every row of torokupoints is deleted. A SQLException shows a failure
     * alert and returns before the in-memory list and flag are touched, so the map keeps what was
     * loaded.
     */
    public void onOption登録地の初期化() {

        AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
        ad.setTitle("登録地の初期化");
        ad.setMessage("登録地は全て削除されます。");
        ad.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String SQL="delete from torokupoints";
                try{
                    Hensu.DB.execSQL(SQL);
                }catch(SQLException e){
                    e.printStackTrace();
                    alert("初期化が失敗しました。");
                    return ;
                }

                Hensu.Class登録地.ListPlace.clear();
                optionMenu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_action_flag_white));
                Hensu.flag_登録地の表示=false;
                mainView.requestRender();

                alert("初期化が完了しました。");
            }
        });
        ad.setNegativeButton("キャンセル", null);
        ad.setCancelable(false);
        ad.show();


    }

    /**
     * Chooses the help page by API level: the Android 11 page on 30 and above, the other page
     * below.
     */
    public void onOption_訪問記録のバックアップの方法(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            Intent intent = new Intent(mainActivity,HajimeniWebActivity.class);
            intent.putExtra("filename","backup_Android11.html");
            mainActivity.startActivityForResult(intent, WEB_HELP);
        }else{
            Intent intent = new Intent(mainActivity,HajimeniWebActivity.class);
            intent.putExtra("filename","backup.html");
            mainActivity.startActivityForResult(intent, WEB_HELP);
        }
    }
    public void onOption_写真_バックアップ(){


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(mainActivity,HajimeniWebActivity.class);
            intent.putExtra("filename","backup_photo_Android11.html");
            mainActivity.startActivityForResult(intent, WEB_HELP);
        }else{
            Intent intent = new Intent(mainActivity,HajimeniWebActivity.class);
            intent.putExtra("filename","backup_photo.html");
            mainActivity.startActivityForResult(intent, WEB_HELP);
        }
    }


    /**
     * Exports to "camp_torokuchi.csv". Below Android 11, the file-path variant writes it. From
     * Android 11, any file of that name in the chosen tree is deleted first, then the document
     * variant writes a new one.
     */
    private void onOption登録地のエクスポート() {

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if(Hensu.Welrelin_Uri==null){
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(MainActivity.this);
                return;
            }
        }



        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("登録地のエクスポート");
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            builder.setMessage("「内部ストレージ/CampAppData」に 「camp_torokuchi.csv」 という名前で保存されます。同じ名前のファイルがあれば上書きされます。");
        }else {
            builder.setMessage("ご自身が作成されたフォルダに 「camp_torokuchi.csv」 という名前で保存されます。同じ名前のファイルがあれば上書きされます。");
        }

        builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                    ExpotImport.登録地のエクスポートCSV(mainActivity);


                }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){

                    DocumentFile documentFile=DocumentFile.fromTreeUri(MainActivity.this,Hensu.Welrelin_Uri);
                    DocumentFile 既存ファイル=documentFile.findFile("camp_torokuchi.csv");
                    if(既存ファイル!=null){
                        既存ファイル.delete();
                    }
                    ExpotImport.登録地のエクスポートCSV_Doc(MainActivity.this);
                }

            }


        });

        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();


    }
    /**
     * Imports after confirmation, choosing the file-path or document-tree variant by API level. On
     * Android 11 and above, a data folder must be set first.
     */
    public void onOption登録地のインポート() {

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if(Hensu.Welrelin_Uri==null){
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(MainActivity.this);
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("登録地のインポート");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            builder.setMessage("ご自身が作成されたディレクトリの camp_torokuchi.csv から登録地をインポートします。現在の訪問記録は削除されます。");
        }else{
            builder.setMessage("「内部ストレージ/CampAppData」の camp_torokuchi.csv から登録地をインポートします。現在の登録地は削除されます。");
        }



        builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){

                    ExpotImport.登録地のインポートCSV(MainActivity.this);


                }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    ExpotImport.登録地のインポートCSV_Doc(MainActivity.this);
                }
            }


        });

        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();


    }

    public void onOption_訪問記録_エクスポート(){

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if(Hensu.Welrelin_Uri==null){
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(MainActivity.this);
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("訪問記録のエクスポート");
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            builder.setMessage("「内部ストレージ/CampAppData」に「camp_kiroku.csv」 という名前で保存されます。");
        }else{
            builder.setMessage("ご自身が作成されたディレクトリに「camp_kiroku.csv」 という名前で保存されます。");
        }




        builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                訪問記録_エクスポート_実行();
            }


        });

        builder.setNegativeButton("キャンセル", null);
        builder.setCancelable(false);
        builder.show();


    }
    /**
     * The overwrite prompt appears only when "camp_kiroku.csv" exists at the file path under
     * Hensu.Gacoolフォルダ, and that path is checked on every API level. On Android 11 and above, the
     * write goes to the chosen tree after any file of the same name there is deleted.
     */
    public void 訪問記録_エクスポート_実行(){

        File file = new File(Hensu.Gacoolフォルダ+"/camp_kiroku.csv");
        if(file.exists()){

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("訪問記録のエクスポート");
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                builder.setMessage("「内部ストレージ/CampAppData」に 「camp_kiroku.csv」 という名前ファイが有ります。上書きしますか？");
            }else{
                builder.setMessage("ご自身が作成されたディレクトリに 「camp_kiroku.csv」 という名前ファイが有ります。上書きしますか？");
            }


            builder.setPositiveButton("上書", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                        ExpotImport.訪問記録_エクスポート(mainActivity);


                    }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){


                        DocumentFile documentFile=DocumentFile.fromTreeUri(MainActivity.this,Hensu.Welrelin_Uri);
                        DocumentFile 既存ファイル=documentFile.findFile("camp_kiroku.csv");
                        if(既存ファイル!=null){
                            既存ファイル.delete();
                        }
                        ExpotImport.訪問記録_エクスポート_Doc(mainActivity);
                    }
                }


            });

            builder.setNegativeButton("キャンセル", null);
            builder.setCancelable(false);
            builder.show();

        }else{
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                ExpotImport.訪問記録_エクスポート(mainActivity);


            }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){


                DocumentFile documentFile=DocumentFile.fromTreeUri(mainActivity,Hensu.Welrelin_Uri);
                DocumentFile 既存ファイル=documentFile.findFile("camp_kiroku.csv");
                if(既存ファイル!=null){
                    既存ファイル.delete();
                }
                ExpotImport.訪問記録_エクスポート_Doc(this);
            }
        }

    }
    /**
     * Confirms, then imports 訪問記録 with the variant for the API level; the message warns that
     * current records are removed.
     */
    public void onOption_訪問記録_インポート(){

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if(Hensu.Welrelin_Uri==null){
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(MainActivity.this);
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("訪問履歴のインポート");
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            builder.setMessage("「内部ストレージ/CampAppData」の camp_kiroku.csv から訪問記録をインポートします。現在の訪問記録は削除されます。");
        }else {
            builder.setMessage("ご自身が作成されたディレクトリの camp_kiroku.csv から訪問記録をインポートします。現在の訪問記録は削除されます。");
        }

        builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                    ExpotImport.訪問記録_インポート(mainActivity);


                }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    ExpotImport.訪問記録_インポート_Doc(mainActivity);
                }


            }


        });

        builder.setNegativeButton("キャンセル", null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Confirms before resetting all 訪問記録 through ExpotImport.訪問記録_初期化.
     */
    public void onOption_訪問記録_初期化() {

        AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
        ad.setTitle("訪問履歴の初期化");
        ad.setMessage("訪問記録を初期化します。現在の訪問記録は全て削除されます。");
        ad.setPositiveButton("実行", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExpotImport.訪問記録_初期化(mainActivity);
            }
        });
        ad.setNegativeButton("キャンセル", null);

        ad.setCancelable(false);
        ad.show();


    }

    private void onOption_お気に入り_エクスポート(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if(Hensu.Welrelin_Uri==null){
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(MainActivity.this);
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("お気に入りのエクスポート");
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            builder.setMessage("「内部ストレージ/CampAppData」に「camp_favorite.csv」 という名前で保存されます。");
        }else{
            builder.setMessage("ご自身が作成されたディレクトに「camp_favorite.csv」 という名前で保存されます。");
        }


        builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                お気に入り_エクスポート_実行();
            }


        });

        builder.setNegativeButton("キャンセル", null);
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Follows the same decision flow as 訪問記録_エクスポート_実行, but for "camp_favorite.csv".
     */
    private void お気に入り_エクスポート_実行(){
        File file = new File(Hensu.Gacoolフォルダ+"/camp_favorite.csv");
        if(file.exists()){
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("お気に入りのエクスポート");
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                builder.setMessage("「内部ストレージ/CampAppData」に「camp_favorite.csv」 が有ります。上書きしますか？");

            }else{
                builder.setMessage("ご自身が作成されたディレクトリに「camp_favorite.csv」 が有ります。上書きしますか？");
            }



            builder.setPositiveButton("上書", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                        ExpotImport.お気に入り_エクスポート(mainActivity);


                    }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){


                        DocumentFile documentFile=DocumentFile.fromTreeUri(MainActivity.this,Hensu.Welrelin_Uri);
                        DocumentFile 既存ファイル=documentFile.findFile("camp_favorite.csv");
                        if(既存ファイル!=null){
                            既存ファイル.delete();
                        }
                        ExpotImport.お気に入り_エクスポート_Doc(mainActivity);
                    }
                }


            });

            builder.setNegativeButton("キャンセル", null);
            builder.setCancelable(false);
            builder.show();

        }else{
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                ExpotImport.お気に入り_エクスポート(mainActivity);


            }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){

                DocumentFile documentFile=DocumentFile.fromTreeUri(mainActivity,Hensu.Welrelin_Uri);
                DocumentFile 既存ファイル=documentFile.findFile("camp_favorite.csv");
                if(既存ファイル!=null){
                    既存ファイル.delete();
                }
                ExpotImport.お気に入り_エクスポート_Doc(this);
            }
        }



    }
    /**
     * Imports favorites after confirmation. On Android 11 and above, a data folder must be set
     * first.
     */
    private void onOption_お気に入り_インポート(){

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if(Hensu.Welrelin_Uri==null){
                Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(MainActivity.this);
                return;//データの保存先が指定できないことでは利用できない
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("「お気に入り」のインポート");
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            builder.setMessage("「内部ストレージ/CampAppData」にある「camp_favorite.csv」 からインポートします。現在のデータは削除されます。");
        }else{
            builder.setMessage("ご自身が作成されたディレクトリにある「camp_favorite.csv」 からインポートします。現在のデータは削除されます。");
        }



        builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                    ExpotImport.お気に入り_インポート(mainActivity);


                }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    ExpotImport.お気に入り_インポート_Doc(mainActivity);
                }

            }


        });

        builder.setNegativeButton("キャンセル", null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Binds the address label, the search bar with its two buttons, and the left-top buttons, and
     * registers this activity as their click listener.
     */
    private void ボタン作成_Left_Top() {//マップの左上位置


        TextView住所と郵便番号=(TextView)findViewById(R.id.main_text_view_住所と郵便番号);

        レイアウト検索=(LinearLayout)findViewById(R.id.main_activity_layout_search);

        Button検索登録=(Button)findViewById(R.id.main_activity_search_toroku);Button検索登録.setOnClickListener(this);
        Button検索終了=(Button)findViewById(R.id.main_activity_search_finish);Button検索終了.setOnClickListener(this);

        Button都道府県別表示=(Button)findViewById(R.id.main_button_都道府県別表示);Button都道府県別表示.setOnClickListener(this);
        Button登録回別表示=(Button)findViewById(R.id.main_button_登録回別表示);Button登録回別表示.setOnClickListener(this);

        Buttonログ記録終了=(Button)findViewById(R.id.main_button_ログ記録終了);Buttonログ記録終了.setOnClickListener(this);
        Buttonログ表示終了=(Button)findViewById(R.id.main_button_ログ表示終了);Buttonログ表示終了.setOnClickListener(this);

    }

    /**
     * Binds the zoom buttons and sets their visibility from Hensu.flag_縮小拡大ボタンの表示.
     */
    private void ボタン作成_Left_Center(FrameLayout mainFrameLayout) {//マップの左位置


        Buttonレベルアップ=(ImageButton)findViewById(R.id.main_button_level_up);Buttonレベルアップ.setOnClickListener(this);
        Buttonレベルダウン=(ImageButton)findViewById(R.id.main_button_level_down);Buttonレベルダウン.setOnClickListener(this);


        if(Hensu.flag_縮小拡大ボタンの表示){
            Buttonレベルアップ.setVisibility(View.VISIBLE);
            Buttonレベルダウン.setVisibility(View.VISIBLE);
        }else{
            Buttonレベルアップ.setVisibility(View.GONE);
            Buttonレベルダウン.setVisibility(View.GONE);
        }

    }
    /**
     * Binds the bottom and left-bottom layouts and their buttons. The favorites list button starts
     * hidden. The two range-selection buttons also start hidden, with the complete button's text
     * in red.
     */
    private void ボタン作成_Center_Bottom(FrameLayout mainFrameLayout) {

        TextView表示中の地図 =(TextView)findViewById(R.id.activity_main_text_map);

        レイアウト左下=(LinearLayout)findViewById(R.id.activity_main_layout_左下);

        レイアウト下=(LinearLayout)findViewById(R.id.activity_main_linear_layout_bottom);



        Buttonナビ検索=(ImageButton)findViewById(R.id.activity_main_button_navi_search);Buttonナビ検索.setOnClickListener(this);
        Buttonナビ実行=(ImageButton)findViewById(R.id.activity_main_button_navi);Buttonナビ実行.setOnClickListener(this);

        Button追従開始=(Button)findViewById(R.id.activity_main_button_追従開始);Button追従開始.setOnClickListener(this);

        Button追従終了=(Button)findViewById(R.id.activity_main_button_tuijyu_end);Button追従終了.setOnClickListener(this);
        Button現在地=(ImageButton)findViewById(R.id.activity_main_button_genzaichi);Button現在地.setOnClickListener(this);

        Buttonキャンプ場一覧=(Button)findViewById(R.id.activity_main_button_eki_ichiran);Buttonキャンプ場一覧.setOnClickListener(this);
        Button登録地一覧=(Button)findViewById(R.id.activity_main_button_torokuchi_ichiran);Button登録地一覧.setOnClickListener(this);
        Buttonお気に入り一覧=(Button)findViewById(R.id.activity_main_button_favorite_ichiran);Buttonお気に入り一覧.setOnClickListener(this);
        Buttonお気に入り一覧.setVisibility(View.GONE);

        Button地図切替=(Button)findViewById(R.id.activity_main_button_地図切替);Button地図切替.setOnClickListener(this);


        Button範囲選択を完了=(Button)findViewById(R.id.activity_main_button_範囲選択を完了);Button範囲選択を完了.setTextColor(Color.RED);Button範囲選択を完了.setOnClickListener(this);
        Button範囲選択を完了.setVisibility(View.GONE);

        Button範囲選択をキャンセル=(Button)findViewById(R.id.activity_main_button_範囲選択をキャンセル);Button範囲選択をキャンセル.setOnClickListener(this);
        Button範囲選択をキャンセル.setVisibility(View.GONE);

    }

    /**
     * Zooms in around a point kept at the screen centre. While following, that point is the
     * current position; otherwise the centre pixel is converted to latitude and longitude at the
     * current zoom. With 今のサイズ 512 the ratio is 0.5, so map_0_0.px 1000 plus centre px 540 gives x
     * 770.
     */
    public void ボタンレベル_拡大_緯度経度() {
        final float f打点X座標 = Hensu.ディスプレーの幅 / 2f ;
        final float f打点Y座標 = Hensu.ディスプレーの高さ / 2f ;

        double d経度;
        double d緯度;

        if(Hensu.flag_追従){
            d緯度=Hensu.現在地.緯度;
            d経度=Hensu.現在地.経度;
        }else{
            double dblRatio = 256d/Hensu.今のサイズ;

            // The conversion must happen before ズームレベル changes, since fromPointToLatLng receives
            // the old level.
            double x = (Hensu.map_0_0.px + Hensu.画面の中心.px) *dblRatio;
            double y = (Hensu.map_0_0.py + Hensu.画面の中心.py) *dblRatio;
            // fromPointToLatLng takes y before x.
            ClassLatLng latlng=Keisan.fromPointToLatLng(y,x, Hensu.ズームレベル);
            d緯度=latlng.緯度;
            d経度=latlng.経度;
        }



        // The level is raised only after the point is known. 地図の再表示 then puts that point at the
        // screen centre at the new level.
        Hensu.ズームレベル ++ ;

        MainView.mainRenderer.地図の再表示(d緯度,d経度, f打点X座標, f打点Y座標);

        mainView.requestRender();

        mainTextView.invalidate();
    }
    /**
     * Mirrors the zoom-in method but lowers the level. When not following, the centre comes from
     * half the display width and height rather than from Hensu.画面の中心.
     */
    public void ボタンレベル_縮小_緯度経度() {

        final float f打点X座標 = Hensu.ディスプレーの幅 / 2f ;
        final float f打点Y座標 = Hensu.ディスプレーの高さ / 2f ;

        double d経度;
        double d緯度;
        if(Hensu.flag_追従){
            d緯度=Hensu.現在地.緯度;
            d経度=Hensu.現在地.経度;
        }else{
            double dblRatio = 256d/Hensu.今のサイズ;

            double x = (Hensu.map_0_0.px + f打点X座標) *dblRatio;
            double y = (Hensu.map_0_0.py + f打点Y座標) *dblRatio;
            ClassLatLng latlng=Keisan.fromPointToLatLng(y,x, Hensu.ズームレベル);
            d緯度=latlng.緯度;
            d経度=latlng.経度;
        }

        Hensu.ズームレベル -- ;

        MainView.mainRenderer.地図の再表示(d緯度, d経度, f打点X座標, f打点Y座標);
        mainView.requestRender();

        mainTextView.invalidate();
    }
    /**
     * Shows a confirmation dialog with one neutral OK button that only dismisses it, and logs the
     * message.
     */
    public void alert(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
        dialog.setTitle("確認");
        dialog.setMessage(message);

        dialog.setNeutralButton("ＯＫ", null);
        // 確認ダイアログの生成
        Log.d("イベント", "Showing alert dialog: " + message);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Returns false when there is no active network, as in airplane mode, or when one exists but
     * is not connected; it returns true only for a connected network.
     */
    public boolean インターネット接続確認() {
        ConnectivityManager cm =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if(ni == null) {
            return false;
            // ネットワークに接続していない (機内モードとか)
        }
        if(ni.isConnected() == false) {
            // 接続はしたけどデータが実際に流れない状態とか
            return false;
        }
        // ちゃんとつながっている
        return true;
    }

    /**
     * Reads the display name of a content Uri. The query must return a cursor with at least one
     * row. The column index is looked up from the first column name, and null comes back only when
     * that lookup gives a negative index.
     */
    public static String getContentName(ContentResolver resolver, Uri uri){
        Cursor cursor = resolver.query(uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null, null);
        cursor.moveToFirst();
        int fileNameIdx = cursor.getColumnIndex(cursor.getColumnNames()[0]);
        String fileName;
        if(fileNameIdx >= 0){
            fileName = cursor.getString(fileNameIdx);
        }else{
            fileName = null;
        }
        return fileName;
    }

    /**
     * Scans the running services for GpsService by class name. From Android 8, getRunningServices
     * returns only the caller's own services, which is enough when the service belongs to this
     * app.
     */
    public boolean サービスが起動中かチェック() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services =
                am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(GpsService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called instead of recreating the activity only when the manifest declares that this activity
     * handles orientation changes. It applies the same rules as the orientation block in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 画面縦の場合の処理
            mainActivitySub.プリファレンスの保存();
            Hensu.flag_画面よこ=false;
            Buttonレベルアップ.setVisibility(View.VISIBLE);
            Buttonレベルダウン.setVisibility(View.VISIBLE);
            MainAdView.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 画面横の場合の処理
            mainActivitySub.プリファレンスの保存();
            Hensu.flag_画面よこ=true;
            Buttonレベルアップ.setVisibility(View.GONE);
            Buttonレベルダウン.setVisibility(View.GONE);
            MainAdView.setVisibility(View.GONE);
        }

    }
    /**
     * Handles the four request codes used here; any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {

            if(REQUEST_MULTI_PERMISSIONS==requestCode){



                // Only the first result is checked. It belongs to the first permission
                // Check_パーミッション added, for example READ_MEDIA_IMAGES on Android 13 when it was
                // missing. A grant on older versions creates the data folder if absent; a denial
                // explains and closes the app.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                        File welrelinDir = new File(Hensu.Gacoolフォルダ);
                        if(!welrelinDir.exists()){
                            //初回起動
                            Kansu_File.Gacoolフォルダの作成(mainActivity);
                        }
                    }
                } else {
                    String strMessage="ストレージへのアクセスが拒否されました。<font color=blue>許可がないとこのアプリは使用できません</font>。終了します。このアプリを使用される場合は、<font color=red>再度このアプリを起動して許可してください</font>。<br><br>また、<font color=red>許可ダイアログが表示されなくなった場合は</font>、設定→アプリと通知→国土地図→権限→ファイルとメディア→メディアへのアクセスのみ許可<font color=blue>（機種により異なる場合があります）</font><br><br>で許可してください。";
                    メッセージを表示してアプリ終了(strMessage);


                }

            }else if(REQUEST_ACCESS_FINE_LOCATION==requestCode){

                // With fine and coarse location granted, the GPS service starts whether or not
                // background location is granted; otherwise an alert explains the need.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mainActivityPermission.GPSサービスを起動();

                    }else{//ACCESS_BACKGROUND_LOCATIONが許可されていない
                        mainActivityPermission.GPSサービスを起動();
                    }
                }else{
                    alert("現在地の取得には「許可」が必要です。");

                }

            }else if(2323==requestCode){
                // For code 2323, the log dialog opens once fine and coarse location are granted,
                // with or without background location.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        if(mainActivity.logDialog==null){
                            mainActivity.logDialog=new LogDialog(mainActivity);
                            mainActivity.logDialog.show();
                        }else{
                            mainActivity.logDialog.show();
                        }
                    }else{//ACCESS_BACKGROUND_LOCATIONが許可されていない

                        if(mainActivity.logDialog==null){
                            mainActivity.logDialog=new LogDialog(mainActivity);
                            mainActivity.logDialog.show();
                        }else{
                            mainActivity.logDialog.show();
                        }

                    }
                }else{
                    alert("ログの記録には「許可」が必要です！");
                }

            }else if(2929==requestCode){
                // For code 2929, the log dialog also needs background location; without it, the
                // same alert shows.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                ) {

                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if(mainActivity.logDialog==null){
                            mainActivity.logDialog=new LogDialog(mainActivity);
                            mainActivity.logDialog.show();
                        }else{
                            mainActivity.logDialog.show();
                        }

                    } else {
                        alert("ログの記録には「常に許可」が必要です！");
                    }

                } else {
                    alert("ログの記録には「常に許可」が必要です！");
                }
            }else{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Resolves the map folder. With no saved folder, it uses "maps" under the app's external files
     * directory, records it as both the current and default location marked "内部", and saves all
     * three values. With "外部", it uses the first SD card's maps folder when a card exists and
     * falls back to the default and "内部" when none does. With "内部", it only makes sure the folder
     * exists.
     */
    public void 地図の保存先の設定() {
        if(Hensu.地図の保存先.equals("")){

            File filesDir = this.getExternalFilesDir(null);

            Hensu.アプリケーションフォルダ=filesDir.toString();

            File dirFile=new File(filesDir.toString()+"/maps");
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }

            Hensu.地図の保存先=dirFile.toString();
            Hensu.地図の保存先_既定値=dirFile.toString();
            Hensu.地図の保存先_外部or内部="内部";

            SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
            SharedPreferences.Editor e=pref.edit();
            e.putString("地図の保存先", Hensu.地図の保存先);
            e.putString("地図の保存先_既定値", Hensu.地図の保存先_既定値);
            e.putString("地図の保存先_外部or内部", Hensu.地図の保存先_外部or内部);
            e.commit();

        }else{
            if(Hensu.地図の保存先_外部or内部.equals("外部")){
                SDCard sdcard=new SDCard(mainActivity);
                List<?> listDirFile=sdcard.SDカードディレクトリの取得_外部();
                if(listDirFile.size()<1){//外部SDカードがない
                    Hensu.地図の保存先=Hensu.地図の保存先_既定値;
                    Hensu.地図の保存先_外部or内部="内部";

                    File dirFile=new File(Hensu.地図の保存先);
                    if(!dirFile.exists()){
                        dirFile.mkdirs();
                    }

                    SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
                    SharedPreferences.Editor e=pref.edit();
                    e.putString("地図の保存先", Hensu.地図の保存先);
                    e.putString("地図の保存先_外部or内部", Hensu.地図の保存先_外部or内部);
                    e.commit();

                }else{//外部にSDカードがある
                    String strSDcardPath="";
                    // A card root such as "/storage/1234-5678" yields
                    // "/storage/1234-5678/Android/data/jp.welrelin.camp/files/maps". Preferences
                    // are written only when this path differs from the stored one.
                    strSDcardPath=listDirFile.get(0).toString()+"/Android/data/jp.welrelin.camp/files/maps";
                    if (strSDcardPath.equals(Hensu.地図の保存先)==false) {
                        Hensu.地図の保存先=strSDcardPath;

                        File dirFile=new File(Hensu.地図の保存先);
                        if(!dirFile.exists()){
                            dirFile.mkdirs();
                        }

                        SharedPreferences pref=mainActivity.getSharedPreferences("キャンプ場マップ",MODE_PRIVATE);
                        SharedPreferences.Editor e=pref.edit();
                        e.putString("地図の保存先", Hensu.地図の保存先);
                        e.commit();
                    }
                }

            }else{//内部

                File dirFile=new File(Hensu.地図の保存先);
                if(!dirFile.exists()){
                    dirFile.mkdirs();
                }

            }

        }
    }


    /**
     * Hides every top-level item in group 0, which covers all of them because they were added with
     * Menu.NONE. It does nothing before the menu exists.
     */
    public void disableOptionsMenu(){
        if(optionMenu==null){
            return;
        }
        optionMenu.setGroupVisible(0, false);
    }
    public void enableOptionsMenu() {

        if(optionMenu==null){
            return;
        }
        optionMenu.setGroupVisible(0, true);
    }


    /**
     * Shows help row _id 7 while its hyoji is 1, rendering the text as HTML. OK and "今後表示しない" both
     * hide the camps; the second also sets hyoji to 0. Cancel leaves the camps shown. Without the
     * row, the camps are hidden directly.
     */
    public void onOption_キャンプ場の非表示() {

        String SQL_SELECT="select title,setumei from help where _id=7 and hyoji=1";

        Cursor cursor=Hensu.DB.rawQuery(SQL_SELECT, null);
        if(cursor.moveToNext() ){

            String strTitle=cursor.getString(0);
            String strSetumei=cursor.getString(1);

            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(mainActivity);
            alertDialog2.setTitle(strTitle);
            alertDialog2.setMessage(Html.fromHtml(strSetumei));

            alertDialog2.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    optionMenu.getItem(0).setIcon(getResources().getDrawable(R.mipmap.ic_tent_white));
                    flag_キャンプ場の表示 = false;
                    mainView.requestRender();
                }
            });
            alertDialog2.setNeutralButton("今後表示しない", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("hyoji", 0 );
                    Hensu.DB.update("help", contentvalues, "_id = 7", null);

                    optionMenu.getItem(0).setIcon(getResources().getDrawable(R.mipmap.ic_tent_white));
                    flag_キャンプ場の表示=false;
                    mainView.requestRender();
                }
            });
            alertDialog2.setNegativeButton("キャンセル",null);
            alertDialog2.setCancelable(false);
            alertDialog2.show();
        }else{
            optionMenu.getItem(0).setIcon(getResources().getDrawable(R.mipmap.ic_tent_white));
            flag_キャンプ場の表示=false;
            mainView.requestRender();
        }

    }

    /**
     * Applies the button set for follow mode or normal mode. Follow mode disables the menu and
     * hides the home icon and most controls, leaving the end and map-switch buttons. Normal mode
     * restores them and then picks the list button: the favorites list for お気に入り, none for
     * オートキャンプ場 or 無料, and the camp list otherwise.
     */
    private void 追従_ボタンの表示非表示(){

        if(Hensu.flag_追従){

            disableOptionsMenu();

            actionBar.setDisplayShowHomeEnabled(false);
            Button追従終了.setVisibility(View.VISIBLE);
            Button地図切替.setVisibility(View.VISIBLE);

            Button名前.setVisibility(View.GONE);
            Button現在地.setVisibility(View.GONE);
            Button追従開始.setVisibility(View.GONE);

            Button登録地一覧.setVisibility(View.GONE);
            Buttonカメラ登録地.setVisibility(View.GONE);

            Buttonお気に入り一覧.setVisibility(View.GONE);

            Buttonキャンプ場一覧.setVisibility(View.GONE);

        }else{

            enableOptionsMenu();

            actionBar.setDisplayShowHomeEnabled(true);
            Button追従終了.setVisibility(View.GONE);
            Button名前.setVisibility(View.VISIBLE);
            Button現在地.setVisibility(View.VISIBLE);
            Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
            Button追従開始.setVisibility(View.VISIBLE);
            Button登録地一覧.setVisibility(View.VISIBLE);
            Button地図切替.setVisibility(View.VISIBLE);
            Buttonカメラ登録地.setVisibility(View.VISIBLE);

            if(Hensu.flag_お気に入りのキャンプ場のみ表示){
                Buttonお気に入り一覧.setVisibility(View.VISIBLE);
                Buttonキャンプ場一覧.setVisibility(View.GONE);
            }else if(Hensu.flag_オートキャンプ場のみ表示 || Hensu.flag_無料のキャンプ場のみ表示){
                Buttonお気に入り一覧.setVisibility(View.GONE);
                Buttonキャンプ場一覧.setVisibility(View.GONE);
            }else{
                Buttonお気に入り一覧.setVisibility(View.GONE);
                Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Shows an HTML message that cannot be cancelled. OK ends the activity and removes its task
     * from the recent-apps list.
     */
    public void メッセージを表示してアプリ終了(String str) {
        AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
        ad.setTitle("確認");
        ad.setMessage(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_COMPACT));
        ad.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                mainActivity.finishAndRemoveTask();

            }
        });
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * On Android 13 and above, it asks for image and video read permissions; below that, for
     * external-storage write permission. Only permissions not yet granted are requested. When all
     * are granted, no prompt appears and no REQUEST_MULTI_PERMISSIONS result arrives.
     */
    private void Check_パーミッション(){
        List<String> arrListAddPermission=new ArrayList<>();

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if( ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED){
                //READ_MEDIA_IMAGES　許可ない
                arrListAddPermission.add(Manifest.permission.READ_MEDIA_IMAGES);
            }

            if( ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED){
                //READ_MEDIA_VIDEO　許可ない
                arrListAddPermission.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
        }else {
            if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                //WRITE_EXTERNAL_STORAGE　許可ない
                arrListAddPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if(!arrListAddPermission.isEmpty()){
            // 許可されていない場合は許可を求める
            ActivityCompat.requestPermissions(MainActivity.this, arrListAddPermission.toArray(new String[0]),REQUEST_MULTI_PERMISSIONS);
        }

    }

}
