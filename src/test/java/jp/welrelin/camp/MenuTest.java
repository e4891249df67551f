/*
 * Robolectric tests for MainActivity's menus. They open the left-menu entries, the options items
 * and the dialogs and activities these start, then check what each shows and changes. menu()
 * clicks the toolbar's first child to open MainActivity_Menu_Left, clicks an entry by its text
 * through AppHost.click, and returns the latest dialog. Settings are checked through
 * SharedPreferences across a fresh AppHost.start, web pages through the WebView shadow's last URL,
 * and the campground filter by counting logo draws in a frame.
 */
package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.coords.MGRSCoord;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.welrelin.camp.Help.HelpDialog;
import jp.welrelin.camp.StampKiroku.StampKirokuDialog;
import jp.welrelin.camp.Tenki.TenkiDialog;
import jp.welrelin.camp.Web.HajimeniWebActivity;
import jp.welrelin.camp.geo.ShowLocationByMGRS;
import jp.welrelin.camp.log.LogDialog;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity_Menu_Left;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;
import jp.welrelin.camp.u30e1u30a4u30f3.SettingDialog;
import standin.GL10StandIn;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's menu icon, then the entry; returns the dialog the entry opened. */
    static Dialog menu(MainActivity a, String entry) {
        ((ImageView) ((Toolbar) a.findViewById(R.id.action_bar)).getChildAt(0)).performClick();
        Dialog m = ShadowDialog.getLatestDialog();
        assertTrue(m instanceof MainActivity_Menu_Left && m.isShowing());
        assertTrue(AppHost.click(m.getWindow().getDecorView(), entry));
        // Choosing an entry closes the menu, so the latest dialog is the one the entry opened.
        assertFalse(m.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    static void assertCentredOn(double lat, double lng) {
        // The point's screen position must equal half the display size within 1 px.
        ClassPxPy p = Keisan.緯度と経度から画面上の位置(lat, lng);
        assertEquals(Hensu.ディスプレーの幅 / 2f, p.px, 1);
        assertEquals(Hensu.ディスプレーの高さ / 2f, p.py, 1);
    }

    /** Draws a frame and counts the campground logos drawn (red or blue). */
    static int campLogos(GL10StandIn g) throws Exception {
        // Clears the earlier draws, so only this frame's logos are counted.
        g.draws.clear();
        MainView.mainRenderer.onDrawFrame(g.gl);
        int n = 0;
        // Red and blue logos are separate textures, read from private renderer fields.
        for (String id : new String[]{"id_eki_red", "id_eki_blue"}) {
            Field f = MainView.mainRenderer.getClass().getDeclaredField(id);
            f.setAccessible(true);
            n += g.drawsOf(f.getInt(MainView.mainRenderer)).size();
        }
        return n;
    }

    static String url(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    /** The app never clears the 無料 filter at start (it is not in the prefs), so it is put back here. */
    @After
    public void 絞り込みを戻す() {
        Hensu.flag_無料のキャンプ場のみ表示 = false;
    }

    //---------------------------------------------------------------------------------------------
    @Test
    public void 左メニューの各項目がその画面を開く() throws Exception {
        MainActivity a = AppHost.start();
        // Gives the app a position fix before the entries are opened.
        AppHost.fix(35.3976, 138.5666);
        assertTrue(menu(a, "ログ") instanceof LogDialog);
        // Some entries open a plain AlertDialog, which is told apart by its title.
        assertEquals("ナビ起動", shadowOf((AlertDialog) menu(a, "ナビ")).getTitle().toString());
        assertTrue(menu(a, "天気") instanceof TenkiDialog);
        assertTrue(menu(a, "訪問記録一覧") instanceof StampKirokuDialog);
        assertEquals("キャンプ場 確認", shadowOf((AlertDialog) menu(a, "地図の保存")).getTitle().toString());
        assertEquals("絞り込み", shadowOf((AlertDialog) menu(a, "キャンプ場の絞り込み")).getTitle().toString());
        assertTrue(menu(a, "表示設定") instanceof SettingDialog);
        assertTrue(menu(a, "ヘルプ") instanceof HelpDialog);
        assertTrue(menu(a, "MGRSによる地点表示") instanceof ShowLocationByMGRS);
    }

    @Test
    public void 設定のチェックで値とズームボタンが変わり閉じると保存され再起動で読み戻す() {
        MainActivity a = AppHost.start();
        Dialog d = menu(a, "表示設定");
        View zoom = AppHost.find(root(d), "縮小拡大ボタンの表示");
        ((View) zoom.getParent()).findViewWithTag("ch_shukusho_kakudai").performClick();
        assertFalse(Hensu.flag_縮小拡大ボタンの表示);
        // Unchecking hides both zoom buttons at once, not only after a restart.
        assertEquals(View.GONE, a.Buttonレベルアップ.getVisibility());
        assertEquals(View.GONE, a.Buttonレベルダウン.getVisibility());
        root(d).findViewWithTag("ch_stamp_blue").performClick();
        assertFalse(Hensu.flag_訪問済みの駅を青);

        // Closing the dialog writes the flags to the preferences.
        AppHost.click(root(d), "閉じる");
        assertFalse(d.isShowing());
        assertFalse(a.getSharedPreferences("キャンプ場マップ", 0).getBoolean("flag_縮小拡大ボタンの表示", true));

        // The flags in memory are forced back to true, so the false values after the new start can
        // only come from the preferences.
        Hensu.flag_縮小拡大ボタンの表示 = true;
        Hensu.flag_訪問済みの駅を青 = true;
        MainActivity b = AppHost.start();
        assertFalse(Hensu.flag_縮小拡大ボタンの表示);
        assertFalse(Hensu.flag_訪問済みの駅を青);
        assertEquals(View.GONE, b.Buttonレベルアップ.getVisibility());
    }

    @Test
    public void ヘルプ一覧が説明の行を並べ行をタップするとその説明を出す() {
        MainActivity a = AppHost.start();
        Dialog d = menu(a, "ヘルプ");
        ListView list = d.findViewById(R.id.help_dialog_listview_title);
        // The help list has three rows, and each row begins with its help number.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("7 キャンプ場の非表示", ((TextView) row.findViewById(R.id.help_title)).getText().toString());
        // Tapping a row opens an alert with that help's title and text.
        row.performClick();
        ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("キャンプ場の非表示", help.getTitle().toString());
        assertTrue(help.getMessage().toString().startsWith("地図からキャンプ場を消します。"));
    }

    @Test
    public void はじめにとバックアップの項目が説明のページを開きプライバシーはブラウザに渡す() throws Exception {
        MainActivity a = AppHost.start();
        // Each pair is an options item ID and the asset page it must load in HajimeniWebActivity.
        String[][] items = {{"10", "hajimeni.html"}, {"13", "backup_photo_Android11.html"}, {"14", "backup_Android11.html"}};
        for (String[] item : items) {
            shadowOf(a).clickMenuItem(Integer.parseInt(item[0]));
            // These pages are started for a result. The intent is then used to build the web
            // activity by hand.
            Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
            HajimeniWebActivity web = Robolectric.buildActivity(HajimeniWebActivity.class, intent).setup().get();
            assertEquals("file:///android_asset/" + item[1], url(web.webView));
            // The asset must exist and be non-empty, not just be named in the URL.
            assertTrue(a.getAssets().open(item[1]).available() > 0);
            AppHost.click(web.getWindow().getDecorView(), "戻る");
            assertTrue(web.isFinishing());
        }
        // Item 12 goes to an external viewer through ACTION_VIEW, not to the in-app WebView.
        shadowOf(a).clickMenuItem(12);
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-policy.example/policy/camp.html", privacy.getDataString());
    }

    @Test
    public void 天気は現在地を中心にしタブごとにページを一度読み再読込で読み直し時計と電池を出す() throws Exception {
        MainActivity a = AppHost.start();
        AppHost.fix(35.3976, 138.5666);
        TenkiDialog t = (TenkiDialog) menu(a, "天気");
        // Opening the weather dialog also centres the map on the fix.
        assertCentredOn(35.3976, 138.5666);
        assertEquals("https://weathernews.jp/onebox/35.3976/138.5666", url(t.webView現在地));

        // Each row holds a tab label, the WebView it shows and the start of the URL it loads. The
        // coordinates come from the fix.
        Object[][] tabs = {
                {"全国の天気", t.webView全国, "https://weathernews.jp/s/forecast/"},
                {"雨雲", t.webView雨雲, "https://www.jma.go.jp/bosai/nowc/m_index.html#zoom:5/lat:35.3976/lon:138.5666/"},
                {"衛星", t.webView衛星, "https://www.jma.go.jp/bosai/map.html#5/35.3976/138.5666/&elem=ir"},
                {"天気図", t.webView天気図, "https://www.jma.go.jp/bosai/weather_map/"},
                {"台風", t.webView台風, "https://www.jma.go.jp/bosai/map.html#4/35.3976/138.5666/&elem=typhoon_all"},
                {"警報", t.webView警報, "https://www.jma.go.jp/bosai/map.html#5/35.3976/138.5666/&elem=all"},
                {"河川", t.webView河川, "https://www.jma.go.jp/bosai/risk/m_index.html#zoom:9/lat:35.3976/lon:138.5666/"}};
        for (Object[] tab : tabs) {
            assertTrue(AppHost.click(root(t), (String) tab[0]));
            WebView w = (WebView) tab[1];
            assertEquals(View.VISIBLE, w.getVisibility());
            // The URL is the message, so a mismatch prints what was loaded.
            assertTrue(url(w), url(w).startsWith((String) tab[2]));
        }
        // Showing another tab hides the 現在地 view.
        assertEquals(View.GONE, t.webView現在地.getVisibility());

        // After a new fix (the 現在地 tab waits for one): going back to a tab keeps its page, 再読込 loads it again.
        AppHost.fix(35.3979, 138.5669);   // 40 m on: within what the Kalman filter accepts
        AppHost.click(root(t), "現在地の天気");
        assertEquals(View.VISIBLE, t.webView現在地.getVisibility());
        assertEquals(View.GONE, t.webView河川.getVisibility());
        // Returning to the tab keeps the page from the old fix.
        assertEquals("https://weathernews.jp/onebox/35.3976/138.5666", url(t.webView現在地));
        AppHost.click(root(t), "雨雲");
        assertTrue(url(t.webView雨雲).contains("lat:35.3976/lon:138.5666"));
        AppHost.click(root(t), "再読込");
        // 再読込 rebuilds the URL from the new fix.
        assertTrue(url(t.webView雨雲).contains("lat:35.3979/lon:138.5669"));

        // A level of 45 on a scale of 50 is 90 percent.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        idle();
        assertEquals("バッテリー 90%", t.TextViewバッテリー残量.getText().toString());
        // The clock is filled in asynchronously, so the test polls its text for up to 5 s.
        assertTrue(AppHost.idleUntil(() -> t.TextView時間.getText().toString().matches("\\d+月\\d+日 \\d\\d:\\d\\d .+"), 5000));
    }

    @Test
    public void MGRSで正しい座標はそこを中心にし誤りはダイアログの知らせを出す() {
        MainActivity a = AppHost.start();
        Dialog d = menu(a, "MGRSによる地点表示");
        EditText et = ((ShowLocationByMGRS) d).et名前;
        // The MGRS text is made by the library from known degrees, so the expected centre is
        // exact.
        et.setText(MGRSCoord.fromLatLon(Angle.fromDegrees(35.6586), Angle.fromDegrees(139.7454), null).toString());
        AppHost.click(root(d), "表　　示");
        assertFalse(d.isShowing());
        // A valid entry closes the dialog and recentres the map.
        assertCentredOn(35.6586, 139.7454);

        d = menu(a, "MGRSによる地点表示");
        ((ShowLocationByMGRS) d).et名前.setText("XYZ");
        AppHost.click(root(d), "表　　示");
        // An invalid entry keeps the dialog open and shows an alert with this message.
        assertTrue(d.isShowing());
        assertEquals("MGSRが正しくありません。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void 絞り込みで値と一覧ボタンとメニューの絵が変わり地図は合うキャンプ場だけを描く() throws Exception {
        MainActivity a = AppHost.start();
        GL10StandIn g = new GL10StandIn();
        MainView.mainRenderer.onSurfaceCreated(g.gl, null);
        MainView.mainRenderer.onSurfaceChanged(g.gl, 1080, 1920);
        // With no filter, eight campground logos are drawn.
        assertEquals(8, campLogos(g));
        AlertDialog d = (AlertDialog) menu(a, "キャンプ場の絞り込み");
        // The item at index 2 is only checked here. The positive button applies it.
        shadowOf(d).clickOnItem(2);   // 無料
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Hensu.flag_無料のキャンプ場のみ表示);
        assertFalse(Hensu.flag_オートキャンプ場のみ表示);
        // Both list buttons are hidden while the filter is on.
        assertEquals(View.GONE, a.Buttonキャンプ場一覧.getVisibility());
        assertEquals(View.GONE, a.Buttonお気に入り一覧.getVisibility());
        // Options item 3 shows the red filter icon while a filter is on.
        assertEquals(R.mipmap.ic_filter_red, shadowOf(a.optionMenu.getItem(3).getIcon()).getCreatedFromResId());
        assertEquals(3, campLogos(g));   // 小黒川, 仲洞爺 and 清和 are the free ones in campground.txt
    }
}
