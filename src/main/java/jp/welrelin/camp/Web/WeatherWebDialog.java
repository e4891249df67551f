/*
 * Shows a given URL in a full-screen dialog with a title and three buttons: close, back and
 * forward through the WebView's history. The constructor only stores the activity, URL and title.
 * The layout is inflated, the buttons are wired and the page is loaded in onCreate, so url and
 * title values set before the dialog is first shown are the ones used. JavaScript and DOM storage
 * are turned on for the page, and a plain WebViewClient keeps followed links inside this WebView.
 */
package jp.welrelin.camp.Web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

/**
 * Full-screen page of a weather site. It is built on the activity, so it stays open when the
 * dialog that opened it dismisses itself.
 */
public class WeatherWebDialog extends Dialog implements View.OnClickListener {

    MainActivity mainActivity;

    public String url;
    public String title;
    /**
     * Assigned in onCreate together with the buttons, so every onClick runs after it has been set.
     */
    private WebView webView = null;
    Button Button戻る = null;
    Button Button前頁 = null;
    Button Button次頁 = null;

    //コンストラクタ
    public WeatherWebDialog(MainActivity mainActivity, String url, String title) {
        // The dialog takes MyThemeNoActionBar; its window is stretched to MATCH_PARENT later in
        // onCreate.
        super(mainActivity, R.style.MyThemeNoActionBar);

        this.mainActivity = mainActivity;
        this.url   = url;
        this.title = title;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_web_dialog);
        //全画面
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView textViewタイトル = findViewById(R.id.weather_web_dialog_title);
        textViewタイトル.setText(title);

        Button戻る = findViewById(R.id.weather_web_dialog_return_button);
        Button戻る.setOnClickListener(this);

        Button前頁 = findViewById(R.id.weather_web_dialog_goback_button);
        Button前頁.setOnClickListener(this);

        Button次頁 = findViewById(R.id.weather_web_dialog_forward_button);
        Button次頁.setOnClickListener(this);

        //WebViewの設定
        webView = findViewById(R.id.weather_web_dialog_webview);

        WebSettings webSettings = webView.getSettings();
        //JavaScriptを許可
        webSettings.setJavaScriptEnabled(true);
        //ローカルストレージを有効化
        webSettings.setDomStorageEnabled(true);
        //ズーム機能有効、ズームボタンは非表示
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        //リンク先もこのWebViewで開く
        webView.setWebViewClient(new WebViewClient());

        //ウェブで表示
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

        // Close only dismisses the dialog. Back and forward check the history first, so a tap at
        // either end of the history does nothing.
        if(v == Button戻る) {
            dismiss();
        }else if(v == Button前頁) {
            if(webView.canGoBack()) {
                webView.goBack();
            }
        }else if(v == Button次頁) {
            if(webView.canGoForward()) {
                webView.goForward();
            }
        }
    }
}
