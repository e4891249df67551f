/*
 * Shows a full-screen web search for a place inside a dialog. The constructor keeps the activity
 * and the two place strings. onCreate joins those strings into a query, sets up the WebView and
 * loads the search results page. onClick drives close, back and forward on that same WebView. When
 * a page's certificate fails, the user sees a notice and the load is cancelled from its buttons or
 * the back key.
 */
package jp.welrelin.camp.TorokuchiMemo_Doc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.net.URLEncoder;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class GoogleWebDialog extends Dialog implements View.OnClickListener{

    /**
     * Used as the context for every alert built here, including the certificate notice.
     */
    MainActivity mainActivity;

    public String place_fuken;
    public String place_name;
    private WebView webView = null;
    Button Button戻る      = null;
    Button Button前頁      = null;
    Button Button次頁      = null;

    //コンストラクタ
    public GoogleWebDialog(MainActivity mainActivity, String place_fuken, String place_name) {
        // The activity is also the dialog's context, and the dialog uses the no-action-bar theme.
        super(mainActivity, R.style.MyThemeNoActionBar);

        this.mainActivity = mainActivity;

        this.place_fuken  = place_fuken;
        this.place_name   = place_name;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Any exception inside this block stops the remaining setup and the page load; it is not
        // rethrown, so the dialog still opens.
        try {
            // The two place strings joined by one space form the search text.
            String title = place_fuken + ' ' + place_name;
            setContentView(R.layout.google_web_dialog);


            Button戻る = findViewById(R.id.google_web_dialog_return_button);
            Button戻る.setOnClickListener(this);

            Button前頁 = findViewById(R.id.google_web_dialog_goback_button);
            Button前頁.setOnClickListener(this);

            Button次頁 = findViewById(R.id.google_web_dialog_forward_button);
            Button次頁.setOnClickListener(this);

            //WebViewの設定
            webView = findViewById(R.id.google_web_dialog_webview);

            // Built-in zoom is switched on for pinch gestures while the on-screen zoom buttons are
            // hidden.
            WebSettings settings = webView.getSettings();

            //ズームの表示設定
            settings.setBuiltInZoomControls(true);

            //ズームボタンの表示設定
            settings.setDisplayZoomControls(false);


            // This is the same settings object; JavaScript and DOM storage are enabled so the
            // results page can run its scripts and keep local data.
            WebSettings webSettings = webView.getSettings();
            //JavaScriptを許可
            webSettings.setJavaScriptEnabled(true);
            //ローカルストレージを有効化
            webSettings.setDomStorageEnabled(true);


            //ズーム機能有効
            webSettings.setBuiltInZoomControls(true);


            //クライアントの設定	SSLエラー時の対応
            webView.setWebViewClient(new WebViewClient() {
                // WebView calls this when a page's certificate fails, and that load waits on
                // handler until cancel or proceed is called.
                @Override
                public void onReceivedSslError (WebView view, final SslErrorHandler handler, SslError error) {
                    // SSL証明書が正しくない場合、読み込みを中止して通知する
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setMessage("SSL証明書が正しくないため、開けません。");
                    // Both answers call cancel, so the page with the certificate error is not
                    // loaded whichever button the user picks; proceed is never called here.
                    builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            handler.cancel();
                        }
                    });
                    builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            handler.cancel();
                        }
                    });
                    // 戻るボタンで読み込みを中止して閉じる
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                            // Checking ACTION_UP reacts once per back press rather than on both
                            // key-down and key-up.
                            if (event.getAction() == KeyEvent.ACTION_UP
                                    && keyCode == KeyEvent.KEYCODE_BACK) {
                                handler.cancel();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    builder.create().show();
                }
            });


            //ウェブで表示
            String url =  "https://www.google.com/search?q=" + URLEncoder.encode(title, "UTF-8");

            // URLEncoder encodes the query as UTF-8 and turns a space into "+", so place strings
            // "A" and "B" give the query q=A+B.
            webView.loadUrl(url);

        }catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * Buttons are told apart by identity against the fields assigned in onCreate.
     */
    @Override
    public void onClick(View v) {

        if(v == Button戻る) {
            dismiss();
        }else if(v == Button前頁) {
            // Back and forward move only when the WebView has history in that direction; otherwise
            // the tap does nothing.
            if(webView.canGoBack()) {
                webView.goBack();
            }
        }else if(v == Button次頁) {
            if(webView.canGoForward()) {
                webView.goForward();
            }
        }
    }


    /**
     * アラートダイアログを表示する
     * @param msg メッセージ
     */
    public void alert(String msg){
        // Shows the message under the title 確認 with one OK button that only closes the alert,
        // using the activity as context.
        AlertDialog.Builder builder  = new AlertDialog.Builder(mainActivity);
        builder.setTitle("確認");
        builder.setMessage(msg);
        builder.setNeutralButton("ＯＫ", null);

        Log.d("イベント", "Showing alert dialog: " + msg);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
