/*
 * A full-screen dialog that shows weather pages in eight WebViews, one at a time, switched by a
 * row of tab buttons plus reload and back buttons. Each tab handler colours its own button red and
 * the rest black, hides every other WebView, and calls its loader only while the matching static
 * Hensu flag is false. The loaders configure the WebView, build a URL from Hensu.現在地 (or a fixed
 * fallback when latitude is NaN), and set that flag. Reload and the back key find the active tab
 * only by checking which WebView is visible. onStart starts a 30-second clock and a battery
 * receiver that fill the header text views, and onStop stops both.
 */
package jp.welrelin.camp.Tenki;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

/**
 * Receives every button click through onClick, so each button registered in onCreate must also be
 * matched there.
 */
public class TenkiDialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity, used as the Context for the battery receiver, the alert builder, permission
     * calls and starting other activities.
     */
    public MainActivity	mainActivity = null;

    /**
     * Container shown only with the current-location tab; every other tab sets it to GONE.
     */
    public LinearLayout scrollView現在地 = null;
    /**
     * One WebView per tab. Visibility is the only record of which tab is active, and onButton再読込
     * and onBackPressed test them in a fixed order.
     */
    public WebView webView現在地 = null , webView全国 = null, webView雨雲 = null ,webView衛星=null, webView天気図=null, webView台風=null, webView警報=null,webView河川=null;
    public TextView TextView時間 = null, TextViewバッテリー残量 = null;
    /**
     * The buttons are compared by reference in onClick. Red text marks the active tab and black
     * marks the others.
     */
    public Button Button戻る = null, Button現在地の天気=null,Button全国の天気=null,Button雨雲=null,Button衛星=null, Button天気図=null, Button台風=null , Button警報=null,Button河川=null;
    public ImageButton Button再読込 = null;

    /**
     * Request code passed with the location permission request, so the host activity's permission
     * result callback can match it.
     */
    public final int REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Null while the clock is stopped. Start_時間の表示 and onStop cancel it and set it back to null,
     * because a cancelled Timer cannot be scheduled again.
     */
    Timer timer時計 = null;
    /**
     * Created when the dialog is constructed, so it posts to that thread's Looper. The timer task
     * relies on it to update the clock text off the Timer thread.
     */
    Handler handler時計 = new Handler();

    /**
     * Header row holding the clock and battery text. onButton現在地の天気 makes it visible again.
     */
    LinearLayout layout_time_battery = null;

    /**
     * The theme comes from the style resource passed to Dialog. The activity reference is kept for
     * later Context-dependent calls.
     */
    public TenkiDialog(MainActivity mainActivity){
        super(mainActivity, R.style.MyThemeNoActionBar);
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.tenki_dialog);

        // Viewの取得
        scrollView現在地 = (LinearLayout)findViewById(R.id.tenki_dialog_ScrollView_現在地);
        // These casts assume the layout ids refer to WebViews. A mismatch throws
        // ClassCastException here rather than later.
        webView現在地= (WebView)findViewById(R.id.tenki_dialog_webview_現在地);
        webView全国= (WebView)findViewById(R.id.tenki_dialog_webview_全国);
        webView雨雲= (WebView)findViewById(R.id.tenki_dialog_webview_雨雲);
        webView衛星= (WebView)findViewById(R.id.tenki_dialog_webview_衛星);
        webView天気図= (WebView)findViewById(R.id.tenki_dialog_webview_天気図);
        webView台風= (WebView)findViewById(R.id.tenki_dialog_webview_台風);
        webView警報= (WebView)findViewById(R.id.tenki_dialog_webview_警報);
        webView河川= (WebView)findViewById(R.id.tenki_dialog_webview_河川);

        TextView時間 = (TextView)findViewById(R.id.tenki_dialog_text_clock);
        TextViewバッテリー残量= (TextView)findViewById(R.id.tenki_dialog_text_battery);

        Button戻る = (Button)findViewById(R.id.tenki_dialog_button_戻る);
        Button戻る.setOnClickListener(this);

        Button現在地の天気 = (Button)findViewById(R.id.tenki_dialog_button_現在地の天気);
        Button現在地の天気.setOnClickListener(this);

        Button全国の天気 = (Button)findViewById(R.id.tenki_dialog_button_全国の天気);
        Button全国の天気.setOnClickListener(this);

        Button雨雲 = (Button)findViewById(R.id.tenki_dialog_button_雨雲);
        Button雨雲.setOnClickListener(this);

        Button衛星 = (Button)findViewById(R.id.tenki_dialog_button_衛星);
        Button衛星.setOnClickListener(this);

        Button天気図 = (Button)findViewById(R.id.tenki_dialog_button_天気図);
        Button天気図.setOnClickListener(this);

        Button台風 = (Button)findViewById(R.id.tenki_dialog_button_台風);
        Button台風.setOnClickListener(this);

        Button警報 = (Button)findViewById(R.id.tenki_dialog_button_警報);
        Button警報.setOnClickListener(this);

        Button河川 = (Button)findViewById(R.id.tenki_dialog_button_河川);
        Button河川.setOnClickListener(this);

        Button再読込 = (ImageButton)findViewById(R.id.tenki_dialog_button_再読込);
        Button再読込.setOnClickListener(this);

        layout_time_battery =  (LinearLayout)findViewById(R.id.tenki_dialog_linear_layout_time_battery);

        // Starts with the current-location tab highlighted, which matches the page loaded at the
        // end of onCreate.
        Button現在地の天気.setTextColor(Color.RED);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);

        // 読み込みインジケータ
        Hensu.flag_現在 = false;
        // The Hensu flags are static and outlive this dialog. Clearing them makes a newly created
        // dialog load each tab on its first press instead of treating its fresh, empty WebViews as
        // already loaded.
        Hensu.flag_全国 = false;
        Hensu.flag_雨雲 = false;
        Hensu.flag_衛星 = false;
        Hensu.flag_天気図= false;
        Hensu.flag_台風= false;
        Hensu.flag_警報= false;
        Hensu.flag_河川= false;

        // onButton現在地の天気 returns at once while this flag is false.
        Hensu.flag_GPS利用可能 = false;

        // Seeds the timestamp that onStart compares against. onStart runs right after onCreate, so
        // that first comparison sees almost no elapsed time.
        前の時間 = System.currentTimeMillis();

        // Runs last, after every view and flag is set, because it touches the buttons, the
        // container and the current-location WebView.
        現在地の表示_ウエザーニュース();
    }

    /**
     * Switches to the current-location tab and always starts a new load, whatever the flag says.
     * onCreate, onStart and reload reach it directly; the tab button reaches it only while flag_現在
     * is false.
     */
    public void 現在地の表示_ウエザーニュース(){

        Button現在地の天気.setTextColor(Color.RED);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.BLACK);

        // Unlike most loaders, this one sets visibility itself, so calling it from onStart also
        // switches the screen to this tab.
        scrollView現在地.setVisibility(View.VISIBLE);

        // 現在地
        webView現在地.setVisibility(View.VISIBLE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風
        webView台風.setVisibility(View.GONE);
        webView警報.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);

        WebSettings settings = webView現在地.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        // Geolocation must be enabled here, or the page's location requests never reach the chrome
        // client's prompt below.
        settings.setGeolocationEnabled(true);

        // Returning false keeps link navigation inside this WebView, so its history grows.
        webView現在地.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // クリック時の遷移先のページもこのWebViewで表示する
                return false;
            }
        });

        // Answers page location prompts with 位置情報の許可, granting only an https origin whose host
        // equals the fixed host string.
        webView現在地.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 位置情報許可の処理
                位置情報の許可(origin, callback, "weathernews.jp");
            }
        });

        String url = "";

        // Only latitude is tested. A NaN latitude is taken to mean there is no position, and the
        // bundled asset page is shown instead.
        if(Double.isNaN(Hensu.現在地.緯度)){
            webView現在地.loadUrl("file:///android_asset/loading.html");
        }
        else {
            // Coordinates are appended with Double's default string form. For example, latitude
            // 12.5 and longitude 100.25 give a path ending "/onebox/12.5/100.25".
            url = "https://weathernews.jp/onebox/" + Hensu.現在地.緯度 + "/" + Hensu.現在地.経度;
            webView現在地.loadUrl(url);
        }

        // Set as soon as the load is issued, not when it finishes. A failed page still counts as
        // loaded until reload clears the flag.
        Hensu.flag_現在 = true;

    }

    /**
     * Loads the nationwide tab. It does not touch visibility, so callers must show webView全国
     * themselves. Zoom works by pinch only because the on-screen controls are turned off.
     */
    private void 全国の表示_ウエザーニュース(){

        WebSettings settings = webView全国.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setJavaScriptEnabled(true);

        // After every page finish, including later navigations, the page's full outer HTML is
        // handed to window.MyWebViewActivity.viewSource through a javascript: URL.
        webView全国.setWebViewClient(
                new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url){
                        view.loadUrl("javascript:window.MyWebViewActivity.viewSource(document.documentElement.outerHTML);");
                    }
                });

        webView全国.loadUrl("https://weathernews.jp/s/forecast/");

        Hensu.flag_全国 = true;
    }

    /**
     * Points webView全国 at a map centred on the current position at zoom 4, or at 35.0/135.0 when
     * latitude is NaN. Like the other loaders it sets flag_全国 but leaves visibility to the caller.
     */
    public void 全国の表示_気象庁(){

        WebSettings settings = webView全国.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        webView全国.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // クリック時の遷移先のページもこのWebViewで表示する
                return false;
            }
        });
        webView全国.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 位置情報許可の処理
                位置情報の許可(origin, callback, "www.jma.go.jp");
            }
        });

        String url;
        // The fallback URL uses the same fixed centre as the other map loaders, so every map opens
        // somewhere even without a position.
        if(Double.isNaN(Hensu.現在地.緯度)){
            url = "https://www.jma.go.jp/bosai/wdist/#zoom:4/lat:35.0/lon:135.0/colordepth:deep/elements:wm";

        }
        else {
            url = "https://www.jma.go.jp/bosai/wdist/#zoom:4/lat:" + Hensu.現在地.緯度 + "/lon:" +Hensu.現在地.経度 + "/colordepth:deep/elements:wm";
        }
        webView全国.loadUrl(url);
        Hensu.flag_全国 = true;
    }

    /**
     * Loads the rain tab at zoom 5 centred on the position, and also makes webView雨雲 the only
     * visible view. That makes it safe to call even when the tab is not already shown.
     */
    public void 雨雲の表示(){

        WebSettings settings = webView雨雲.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        webView雨雲.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // クリック時の遷移先のページもこのWebViewで表示する
                return false;
            }
        });
        webView雨雲.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 位置情報許可の処理
                位置情報の許可(origin, callback, "www.jma.go.jp");
            }
        });

        // Coordinates are read once into locals, while the NaN test below reads the shared field
        // again.
        double 緯度 = Hensu.現在地.緯度;
        double 経度 = Hensu.現在地.経度;

        String url;
        if(Double.isNaN(Hensu.現在地.緯度)){
            url = "https://www.jma.go.jp/bosai/nowc/m_index.html#zoom:5/lat:35.0/lon:135.0/colordepth:deep/elements:amds_rain10m&hrpns";

        }
        else {
            url = "https://www.jma.go.jp/bosai/nowc/m_index.html#zoom:5/lat:" + 緯度+ "/lon:" + 経度+ "/colordepth:deep/elements:amds_rain10m&hrpns";
        }

        // Hides the current-location container too, because it is not one of the WebViews and
        // would otherwise stay on screen.
        scrollView現在地.setVisibility(View.GONE);

        // 現在地
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.VISIBLE);
        webView警報.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風
        webView台風.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);


        // Loaded only after visibility is switched. The flag below is then set whether or not the
        // page succeeds.
        webView雨雲.loadUrl(url);

        Hensu.flag_雨雲 = true;

    }

    /**
     * Loads the satellite tab at zoom 5. It uses helpViewClient, so load errors show a toast. It
     * sets no geolocation option and no chrome client, unlike the other map tabs.
     */
    public void 衛星の表示(){

        WebSettings settings = webView衛星.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);

        webView衛星.setWebViewClient(new helpViewClient());

        // A NaN latitude falls back to the fixed 35.0/135.0 centre in the map hash.
        if(Double.isNaN(Hensu.現在地.緯度)){
            webView衛星.loadUrl("https://www.jma.go.jp/bosai/map.html#5/35.0/135.0/&elem=ir&contents=himawari");
        }
        else {
            double 緯度 = Hensu.現在地.緯度;
            double 経度 = Hensu.現在地.経度;

            webView衛星.loadUrl("https://www.jma.go.jp/bosai/map.html#5/" + 緯度+ "/" + 経度+ "/&elem=ir&contents=himawari");
        }

        Hensu.flag_衛星 = true;

    }

    /**
     * Loads a fixed weather-map page that does not depend on position, so the NaN check used
     * elsewhere is absent.
     */
    public void 天気図の表示(){

        WebSettings settings = webView天気図.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);

        webView天気図.setWebViewClient(new helpViewClient());

        webView天気図.loadUrl("https://www.jma.go.jp/bosai/weather_map/");

        Hensu.flag_天気図 = true;

    }

    /**
     * Loads the typhoon map at zoom 4, one step wider than the satellite and warning maps. It is
     * centred on the current position when latitude is known.
     */
    public void 台風の表示(){

        WebSettings settings = webView台風.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        webView台風.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // クリック時の遷移先のページもこのWebViewで表示する
                return false;
            }
        });
        webView台風.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 位置情報許可の処理
                位置情報の許可(origin, callback, "www.jma.go.jp");
            }
        });

        // The hash parts select all typhoon elements. Only the centre changes with position.
        String url;
        if(Double.isNaN(Hensu.現在地.緯度)){
            url = "https://www.jma.go.jp/bosai/map.html#4/35.0/135.0/&elem=typhoon_all&typhoon=all&contents=typhoon";

        }
        else {

            url= "https://www.jma.go.jp/bosai/map.html#4/"+Hensu.現在地.緯度 +"/"+Hensu.現在地.経度 +"/&elem=typhoon_all&typhoon=all&contents=typhoon";

        }

        webView台風.loadUrl(url);

        Hensu.flag_台風= true;

    }

    /**
     * Loads the warnings map at zoom 5. Location prompts go through 位置情報の許可 with the same host as
     * the other map tabs.
     */
    public void 警報の表示(){

        WebSettings settings = webView警報.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        webView警報.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // クリック時の遷移先のページもこのWebViewで表示する
                return false;
            }
        });
        webView警報.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 位置情報許可の処理
                位置情報の許可(origin, callback, "www.jma.go.jp");
            }
        });

        if(Double.isNaN(Hensu.現在地.緯度)){
            webView警報.loadUrl("https://www.jma.go.jp/bosai/map.html#5/35.0/135.0/&elem=all&contents=warning");
        }
        else {
            double 緯度 = Hensu.現在地.緯度;
            double 経度 = Hensu.現在地.経度;
            webView警報.loadUrl("https://www.jma.go.jp/bosai/map.html#5/" + 緯度+"/" + 経度+ "/&elem=all&contents=warning");
        }

        Hensu.flag_警報 = true;

    }

    /**
     * Loads the river-flood map at zoom 9, the closest of all tabs. Like 雨雲の表示, it also switches
     * visibility to its own WebView.
     */
    public void 河川の表示(){
        WebSettings settings = webView河川.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        webView河川.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // クリック時の遷移先のページもこのWebViewで表示する
                return false;
            }
        });
        webView河川.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 位置情報許可の処理
                位置情報の許可(origin, callback, "www.jma.go.jp");
            }
        });

        double 緯度 = Hensu.現在地.緯度;
        double 経度 = Hensu.現在地.経度;

        String url;
        // A NaN latitude uses the 35.0/135.0 centre. Otherwise both coordinates come from the
        // locals copied above.
        if(Double.isNaN(Hensu.現在地.緯度)){
            url = "https://www.jma.go.jp/bosai/risk/m_index.html#zoom:9/lat:35.0/lon:135.0/colordepth:normal/elements:flood";

        }
        else {
            url = "https://www.jma.go.jp/bosai/risk/m_index.html#zoom:9/lat:" + 緯度 + "/lon:" + 経度 + "/colordepth:normal/elements:flood";
        }

        // All other views are hidden before webView河川 is shown, so the first-match checks in
        // reload and back resolve to this tab.
        scrollView現在地.setVisibility(View.GONE);

        // 現在地
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);
        webView警報.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風
        webView台風.setVisibility(View.GONE);
        webView河川.setVisibility(View.VISIBLE);


        webView河川.loadUrl(url);

        Hensu.flag_河川 = true;
    }

    /**
     * Shared answer for every WebView's location prompt. It is static because it only reads its
     * arguments.
     */
    private static void 位置情報の許可(String origin, GeolocationPermissions.Callback callback, String host) {
        Uri uri = Uri.parse(origin);
        // Both conditions are required. For example, an origin with scheme http and the right
        // host, or scheme https and any other host, gets false.
        boolean allow = "https".equals(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost());
        // The third argument false means the answer is not retained, so each later request from
        // the page prompts this method again.
        callback.invoke(origin, allow, false);
    }

    /**
     * Shows a modal message on the host activity's window with a fixed title and one button.
     */
    public void alert(String str) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);

        dialog.setTitle("確認");
        dialog.setMessage(str);
        // A null listener means OK only closes the alert.
        dialog.setNeutralButton("OK", null);
        Log.d("イベント", "Showing alert dialog: " + str);
        dialog.create().show();

    }

    /**
     * Each start restarts the battery and clock updates that onStop stopped. It then reloads the
     * current-location page if enough time has passed.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Log.d("イベント","onStart");

        Start_バッテリー残量();
        Start_時間の表示();

        Hensu.flag_現在地の天気表示中 = false;

        // 5分以上経っていれば現在地の天気を再表示する
        long now = System.currentTimeMillis();
        // Integer division truncates at each step. For example, 330000 ms gives 330 s and then 5
        // minutes.
        long cor = now - 前の時間; // ミリ秒
        long cor_second = cor / (1000); // 秒
        long cor_minuts = cor_second / 60; // 分

        // Strictly greater than 5, so at least six whole minutes are needed. A gap of 5 min 59 s
        // gives 5 and no reload.
        if (cor_minuts > 5) {
            現在地の表示_ウエザーニュース();
        }

        // Measured from this start, so the next check counts time since the last onStart, not
        // since onStop.
        前の時間 = System.currentTimeMillis();

    }

    /**
     * Undoes what onStart set up. The receiver must be the same final instance registered on
     * mainActivity, and the timer is cancelled so no clock updates are posted while stopped.
     */
    @Override
    protected void onStop() {
        Log.d("イベント","onStop");
        mainActivity.unregisterReceiver(broadcastReceiver);
        if(timer時計 != null){
            timer時計.cancel();
            timer時計 = null;
        }
        super.onStop();
    }

    /**
     * Milliseconds since the epoch at the last onCreate or onStart. Zero only before onCreate
     * runs.
     */
    long 前の時間 = 0;

    /**
     * Dispatches on view identity. A click from a view not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v == Button現在地の天気){
            onButton現在地の天気();
        }
        else if(v == Button全国の天気){
            onButton全国の天気();
        }
        else if(v == Button雨雲){
            onButton雨雲();
        }
        else if(v == Button衛星){
            onButton衛星();
        }
        else if(v == Button台風){
            onButton台風();
        }
        else if(v == Button再読込){
            onButton再読込();
        }
        else if(v == Button戻る){
            dismiss();
        }
        else if(v == Button天気図){
            onButton天気図();
        }
        else if(v == Button警報){
            onButton警報();
        }
        else if(v == Button河川){
            onButton河川();
        }

    }

    /**
     * Returns without changing tabs or colours while flag_GPS利用可能 is false. Otherwise it shows the
     * current-location tab and loads it only if flag_現在 is still false.
     */
    private void onButton現在地の天気(){

        if(Hensu.flag_GPS利用可能 == false){
            return;
        }

        Button現在地の天気.setTextColor(Color.RED);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.BLACK);

        scrollView現在地.setVisibility(View.VISIBLE);

        // 現在地
        webView現在地.setVisibility(View.VISIBLE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風
        webView台風.setVisibility(View.GONE);
        webView警報.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);

        Hensu.flag_現在地の天気表示中 = false;

        // The header row is shown again here, and the row's visibility is not changed by any other
        // tab handler shown.
        layout_time_battery.setVisibility(View.VISIBLE);
        // An already loaded page is simply shown again, keeping its scroll position and history.
        if(Hensu.flag_現在 == false){
            現在地の表示_ウエザーニュース();
        }

    }

    /**
     * Shows the nationwide tab. It must set visibility itself because 全国の表示_ウエザーニュース does not.
     */
    private void onButton全国の天気(){

        Button現在地の天気.setTextColor(Color.BLACK);
        Button全国の天気.setTextColor(Color.RED);
        Button雨雲.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.BLACK);

        // 現在地
        scrollView現在地.setVisibility(View.GONE);
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.VISIBLE);
        webView雨雲.setVisibility(View.GONE);

        // 衛星
        webView警報.setVisibility(View.GONE);
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風 , 河川
        webView台風.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);

        // Loads only the first time after creation or after a reload cleared the flag.
        if(Hensu.flag_全国 == false){
            全国の表示_ウエザーニュース();
        }
    }

    /**
     * Shows the rain tab. The first time, 雨雲の表示 also sets the same visibility and loads the map.
     */
    private void onButton雨雲(){

        Button現在地の天気.setTextColor(Color.BLACK);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.RED);
        Button警報.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.BLACK);

        // 現在地
        scrollView現在地.setVisibility(View.GONE);
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.VISIBLE);
        webView警報.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風 , 河川
        webView台風.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);

        if(Hensu.flag_雨雲 == false){
            雨雲の表示();
        }
    }

    /**
     * Shows the satellite tab. 衛星の表示 runs only while flag_衛星 is false.
     */
    public void onButton衛星(){

        Button現在地の天気.setTextColor(Color.BLACK);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.RED);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.BLACK);

        // 現在地
        scrollView現在地.setVisibility(View.GONE);
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);
        webView警報.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.VISIBLE);
        webView天気図.setVisibility(View.GONE);

        // 台風 , 河川
        webView台風.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);

        if(Hensu.flag_衛星 == false){
            衛星の表示();
        }
    }

    public void onButton天気図(){

        Button現在地の天気.setTextColor(Color.BLACK);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.RED);
        Button台風.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.BLACK);

        // 現在地
        scrollView現在地.setVisibility(View.GONE);
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);
        webView警報.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.VISIBLE);

        // 台風 , 河川
        webView台風.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);

        if(Hensu.flag_天気図 == false){
            天気図の表示();
        }
    }

    /**
     * Opens WebHazardActivity as a separate activity started from the host, rather than as a tab
     * in this dialog.
     */
    public void onButtonハザードマップ(){

        Intent intent = new Intent(mainActivity, WebHazardActivity.class);
        mainActivity.startActivity(intent);

    }

    /**
     * Shows the typhoon tab and loads it on first use.
     */
    public void onButton台風(){

        Button現在地の天気.setTextColor(Color.BLACK);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.RED);
        Button河川.setTextColor(Color.BLACK);

        // 現在地
        scrollView現在地.setVisibility(View.GONE);
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);
        webView警報.setVisibility(View.GONE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風 , 河川
        webView台風.setVisibility(View.VISIBLE);
        webView河川.setVisibility(View.GONE);

        if(Hensu.flag_台風 == false){
            台風の表示();
        }
    }

    /**
     * Shows the warnings tab and loads it on first use.
     */
    private void onButton警報(){

        Button現在地の天気.setTextColor(Color.BLACK);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.RED);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.BLACK);

        // 現在地
        scrollView現在地.setVisibility(View.GONE);
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);
        webView警報.setVisibility(View.VISIBLE);

        // 衛星
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);

        // 台風 , 河川
        webView台風.setVisibility(View.GONE);
        webView河川.setVisibility(View.GONE);

        if(Hensu.flag_警報 == false){
            警報の表示();
        }
    }

    /**
     * Shows the river tab. The views are hidden in a different order from the other handlers, but
     * the end state is the same: only webView河川 is visible.
     */
    private void onButton河川(){

        Button現在地の天気.setTextColor(Color.BLACK);
        Button全国の天気.setTextColor(Color.BLACK);
        Button雨雲.setTextColor(Color.BLACK);
        Button衛星.setTextColor(Color.BLACK);
        Button天気図.setTextColor(Color.BLACK);
        Button台風.setTextColor(Color.BLACK);
        Button警報.setTextColor(Color.BLACK);
        Button河川.setTextColor(Color.RED);

        // 現在地
        scrollView現在地.setVisibility(View.GONE);
        webView現在地.setVisibility(View.GONE);
        webView全国.setVisibility(View.GONE);
        webView雨雲.setVisibility(View.GONE);
        webView衛星.setVisibility(View.GONE);
        webView天気図.setVisibility(View.GONE);
        webView台風.setVisibility(View.GONE);
        webView警報.setVisibility(View.GONE);
        webView河川.setVisibility(View.VISIBLE);

        if(Hensu.flag_河川 == false){
            河川の表示();
        }
    }

    /**
     * Finds the active tab by testing each WebView's visibility in order, clears its flag, and
     * calls its loader. The loader rebuilds the URL from the latest position and loads it again.
     * The nationwide tab always reloads the page from 全国の表示_ウエザーニュース.
     */
    public void onButton再読込(){

        // 現在地
        if(webView現在地.getVisibility() == View.VISIBLE){
            Hensu.flag_現在地の天気表示中 = false;
            // Although 現在地の表示_ウエザーニュース loads regardless of the flag, clearing it keeps the flag
            // consistent with the other tabs.
            Hensu.flag_現在 = false;
            現在地の表示_ウエザーニュース();
        }
        else if(webView全国.getVisibility() == View.VISIBLE){
            Hensu.flag_全国 = false;
            全国の表示_ウエザーニュース();
        }
        else if(webView雨雲.getVisibility() == View.VISIBLE){
            Hensu.flag_雨雲 = false;
            雨雲の表示();
        }
        else if(webView衛星.getVisibility() == View.VISIBLE){
            Hensu.flag_衛星 = false;
            衛星の表示();
        }
        else if(webView天気図.getVisibility() == View.VISIBLE){
            Hensu.flag_天気図 = false;
            天気図の表示();
        }
        else if(webView台風.getVisibility() == View.VISIBLE){
            Hensu.flag_台風 = false;
            台風の表示();
        }
        else if(webView警報.getVisibility() == View.VISIBLE){
            Hensu.flag_警報= false;
            警報の表示();
        }
        else if(webView河川.getVisibility() == View.VISIBLE){
            Hensu.flag_河川= false;
            河川の表示();
        }
    }

    /**
     * Asks for fine location through the host activity only when it is not already granted. The
     * result is delivered to the activity's permission result callback with
     * REQUEST_ACCESS_FINE_LOCATION.
     */
    private void requesPermission現在地(){

        // When permission is already granted, nothing is requested.
        if( ContextCompat.checkSelfPermission(mainActivity,Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ){

            if( ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION)){
                ActivityCompat.requestPermissions(mainActivity, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_ACCESS_FINE_LOCATION);
            } else {
                ActivityCompat.requestPermissions(mainActivity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_ACCESS_FINE_LOCATION);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On the current-location tab, back always closes the dialog. On every other tab it first
     * steps back through that WebView's history, and closes only when there is none.
     */
    @Override
    public void onBackPressed() {

        if(webView現在地.getVisibility() == View.VISIBLE){
            dismiss();
        }
        else if(webView全国.getVisibility() == View.VISIBLE){
            // History exists because each WebView keeps link navigation inside itself by returning
            // false from shouldOverrideUrlLoading.
            if(webView全国.canGoBack() ==true) {
                webView全国.goBack();
            }
            else {
                dismiss();
            }
        }
        else if(webView雨雲.getVisibility() == View.VISIBLE){
            if(webView雨雲.canGoBack() ==true) {
                webView雨雲.goBack();
            }
            else {
                dismiss();
            }
        }
        else if(webView衛星.getVisibility() == View.VISIBLE){
            if(webView衛星.canGoBack() ==true) {
                webView衛星.goBack();
            }
            else {
                dismiss();
            }
        }
        else if(webView天気図.getVisibility() == View.VISIBLE){
            if(webView天気図.canGoBack() ==true) {
                webView天気図.goBack();
            }
            else {
                dismiss();
            }
        }
        else if(webView台風.getVisibility() == View.VISIBLE){
            if(webView台風.canGoBack() ==true) {
                webView台風.goBack();
            }
            else {
                dismiss();
            }
        }
        else if(webView警報.getVisibility() == View.VISIBLE){
            if(webView警報.canGoBack() ==true) {
                webView警報.goBack();
            }
            else {
                dismiss();
            }
        }
        else if(webView河川.getVisibility() == View.VISIBLE){
            if(webView河川.canGoBack() ==true) {
                webView河川.goBack();
            }
            else {
                dismiss();
            }
        }
    }

    /**
     * Client for the satellite and weather-map tabs. It keeps navigation in the WebView and shows
     * a long toast with fixed text on each load error.
     */
    private class helpViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The toast text is a fixed string; the error code and failing URL are not shown.
            Toast.makeText(view.getContext(), "onReceivedError", Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * Registers on mainActivity, not on the dialog, so onStop must unregister from mainActivity
     * with the same receiver object.
     */
    public void Start_バッテリー残量() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mainActivity.registerReceiver(broadcastReceiver, filter);

    }

    /**
     * Cancels any running timer first, so repeated onStart calls never leave two timers updating
     * the clock.
     */
    public void Start_時間の表示()
    {
        // 既存のタイマーを止める
        if(timer時計 != null){
            timer時計.cancel();
            timer時計 = null;
        }

        timer時計 = new Timer();
        // A new task is needed each time, because a TimerTask cannot be scheduled again once its
        // Timer is cancelled.
        TimerTask時刻表示 tt = new TimerTask時刻表示(mainActivity);

        // 0秒後に実行して, 30000ミリ秒ごとに動作を繰り返す
        timer時計.schedule(tt,0, 30000);
    }

    /**
     * Final, so registration and unregistration always use the same instance, which
     * unregisterReceiver requires. It runs on the main thread, so it can write the text view
     * directly.
     */
    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

        @Override public void onReceive(Context context, Intent intent) {
            // -1 is the default when an extra is missing.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1); int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The text is left unchanged unless both extras are present.
            if ((level != -1) && (scale != -1)) {
                // The float division comes before scaling, so the result is not truncated to 0.
                // For example, level 45 and scale 50 give 0.9 and then 90. The final int cast
                // truncates, so 2 of 3 shows 66.
                int batteryLevel = (int) (((float) level / scale) * 100.0f);
                TextViewバッテリー残量.setText("バッテリー " + batteryLevel + "%");
            }
        }
    };

    //　タイマーでやりたい動作
    class TimerTask時刻表示 extends TimerTask {
        MainActivity mainActivity = null;

        public TimerTask時刻表示(MainActivity mainActivity){
            this.mainActivity = mainActivity;
        }

        /**
         * Called on the Timer's own thread every 30000 ms. Views must only be changed on the UI
         * thread, so the update is posted to handler時計.
         */
        @Override
        public void run() {
            // 別スレッドで画面更新を発生させる
            handler時計.post(new Runnable() {
                @Override
                public void run() {

                    // KK is the hour 00–11 with no AM/PM marker, so 15:07 shows as 03:07. E is the
                    // short weekday name in the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("M月d日 KK:mm E");    //　曜日　

                    final Date date = new Date(System.currentTimeMillis());

                    // The time is read when the posted runnable runs, not when the timer fired.
                    TextView時間.setText(sdf.format(date));

                } });
        } }
}
