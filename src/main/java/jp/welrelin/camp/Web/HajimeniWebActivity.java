/*
 * Builds a vertical layout in code, with a full-width 戻る button above a WebView, and loads the
 * asset page named by the intent's filename extra. The back key first walks back through the
 * WebView history and only falls through to the default handling when there is nothing left. The
 * button finishes the activity at once, whatever the history holds.
 */
package jp.welrelin.camp.Web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * Shows file:///android_asset/ + the "filename" extra (はじめに and the backup pages) in a WebView.
 * 戻る or the back key closes it once the WebView has no page to go back to.
 */
public class HajimeniWebActivity extends Activity implements View.OnClickListener
{
    public WebView webView = null;
    public Button Button戻る = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // タイトルバーを表示しない
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // setContentView comes after requestWindowFeature, because Android requires window
        // features to be requested before content is set.
        setContentView(linearLayout);

        // 「戻る」ボタン
        Button戻る = new Button(this);
        Button戻る.setTextSize(Hensu.文字サイズ);
        Button戻る.setText("戻る");
        Button戻る.setOnClickListener(this);
        linearLayout.addView(Button戻る, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        // リンクをタップしたときに標準ブラウザを起動させない
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 makes the WebView take all the height the button leaves
        // free.
        linearLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("filename"));
    }

    @Override
    public void onClick(View view)
    {
        if (view == Button戻る)
        {
            finish();
        }
    }

    // 戻れるページがあれば WebView 内で戻る
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is intercepted, and only while the history has a previous page; once
        // it runs out, the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
