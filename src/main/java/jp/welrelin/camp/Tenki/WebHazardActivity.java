/*
 * Shows a hazard map web page inside a WebView, with a button and the device back key for leaving.
 * onCreate removes the title bar, lays out the screen and wires the button. It then calls
 * ハザードマップの表示, which configures the WebView and loads the map, centred on Hensu.現在地 when a latitude
 * is known. A back key press steps through the WebView's own history first and closes the activity
 * only when no earlier page is left. onBackPressed has an empty body, so back presses are handled
 * in onKeyDown.
 */
package jp.welrelin.camp.Tenki;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class WebHazardActivity extends Activity implements View.OnClickListener
{

    private WebView webViewハザードマップ = null;
    public Button Button戻る = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // タイトルバーを表示しない
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        setContentView(R.layout.web_hazard_activity);

        //-------------------------------------------------------------------------------
        // 「戻る」ボタン
        Button戻る = (Button)findViewById(R.id.web_hazard_activity_button_戻る);
        Button戻る.setOnClickListener(this);

        // This runs after setContentView because it looks up the WebView from this layout.
        ハザードマップの表示();

    }
    //--------------------------------------------------------
    public void ハザードマップの表示()
    {
        webViewハザードマップ = (WebView) findViewById(R.id.web_hazard_activity_webview_ハザードマップ);
        //---
        WebSettings settings = webViewハザードマップ.getSettings();
        settings.setJavaScriptEnabled(true);   //JavaScriptの使用を許可   設定しないと、トップページが表示されない。
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls( false ) ; // ズーム ボタンの表示
        settings.setGeolocationEnabled(true); // 位置情報利用の許可

        //---
        // リンクをタップしたときに標準ブラウザを起動させない
        webViewハザードマップ.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false keeps every link inside this WebView instead of passing it to an
                // outside browser.
                return false;   // URLが指す先を開く
            }
        });
        //---
        // get the current position
        webViewハザードマップ.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
            {
                // Grants location only to the map service origin; retain is false, so the grant is not
                // stored and the next request asks again.
                Uri originUri = Uri.parse(origin);
                boolean allow = "https".equals(originUri.getScheme()) && "disaportal.gsi.go.jp".equals(originUri.getHost());
                callback.invoke(origin, allow, false);    // enable access current location
            }
        });

        // A NaN latitude means no current position is available, so the map page opens without
        // coordinates.
        if ( Double.isNaN(Hensu.現在地.緯度))
        {
            webViewハザードマップ.loadUrl("https://disaportal.gsi.go.jp/maps");
        }   else
        {
            String url;
            // In the ll parameter the latitude comes before the longitude, and both use Java's
            // default double formatting.
            url = "https://disaportal.gsi.go.jp/maps/?ll=" + Hensu.現在地.緯度 + "," + Hensu.現在地.経度 + "&z=13&base=pale&vs=c1j0l0u0";
            webViewハザードマップ.loadUrl(url);
        }
    }


    //-------------------------------------------------------------
    // ボタン処理
    @Override
    public void onClick(View  view_objButton)
    {
        // 「戻る」
        if(view_objButton == Button戻る)
        {
            onButton戻る();
        }

    }

    //-----------------------------------------------------------
    private void onButton戻る()
    {
        finish();
    }


    //-----------------------------------------------------------
    // 端末のバックキーが押された時、この関数が呼び出される
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key handling applies only while the WebView is visible; otherwise the event goes
        // straight to the default handler.
        if( webViewハザードマップ.getVisibility() == View.VISIBLE )
        {

            // 戻れるページがあれば WebView 内で戻る
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewハザードマップ.canGoBack())
            {
                Log.d("webViewハザードマップ", webViewハザードマップ.getUrl());

                // Returning true consumes the event and stops the default back handling, so only
                // the page goes back.
                webViewハザードマップ.goBack();

                return true;
            }

            if ((keyCode == KeyEvent.KEYCODE_BACK) && !webViewハザードマップ.canGoBack())
            {
                // When there is no page history left, the back key closes the activity.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //-----------------------------------------------------------
    // 戻るキーは onKeyDown で処理する
    @Override
    public void onBackPressed()
    {
    }
}
