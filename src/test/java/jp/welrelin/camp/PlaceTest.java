/*
 * Exercises registered places, held as torokupoints rows in Hensu.DB and as Place entries in
 * Hensu.Class登録地.ListPlace, through the main activity under Robolectric. The tests cover
 * registering from the camera or a search, refusing empty or used names, drawing and dragging on
 * the map, the list and memo dialogs, and CSV export and import. setUp installs a fresh PlaceMain
 * and empties GeocoderAnswers.addresses, the queue that the @Config Geocoder shadow answers from,
 * so each test queues its own addresses. Static helpers at the end insert rows, open dialogs,
 * confirm alerts and read rows back as strings for comparison.
 */
package jp.welrelin.camp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ListView;



import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.welrelin.camp.Torokuchi.Place;
import jp.welrelin.camp.Torokuchi.PlaceMain;
import jp.welrelin.camp.Torokuchi.TorokuchiTorokuDialog;
import jp.welrelin.camp.TorokuchiIchiran.TorokuchiIchiranData;
import jp.welrelin.camp.TorokuchiIcon.IconDialog;
import jp.welrelin.camp.TorokuchiMemo_Doc.GoogleWebDialog;
import jp.welrelin.camp.TorokuchiMemo_Doc.TorokuchiMemoDialog_Doc;
import jp.welrelin.camp.Web.WeatherWebDialog;
import jp.welrelin.camp.search.SearchDialog;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;
import jp.welrelin.camp.u30e1u30a4u30f3ExportInport.ExpotImport;
import standin.GL10StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswers.class)
public class PlaceTest {

    @Before
    public void setUp() {
        // Class登録地 is static, so without a fresh PlaceMain the places from an earlier test would
        // still be in ListPlace.
        Hensu.Class登録地 = new PlaceMain();
        GeocoderAnswers.addresses.clear();
    }

    @Test
    public void カメラから住所の名前で登録しアイコンを選ぶ() throws Exception {
        MainActivity a = AppHost.start();
        // A fixed location and one queued address must exist before the camera button is pressed;
        // the test then idles up to 5000 ms until the current location's 住所 is filled in, because
        // the lookup completes later.
        AppHost.fix(35.4, 138.5);
        GeocoderAnswers.addresses.add(address("日本、〒418-0109 静岡県富士宮市麓156", "静岡県", 35.4, 138.5));

        a.findViewById(R.id.activity_main_button_カメラ登録地).performClick();
        AppHost.idleUntil(() -> !Hensu.現在地.住所.isEmpty(), 5000);
        // After started activities are run, the camera intent is expected as the last entry of
        // AppHost.notRun, and its result is delivered by hand.
        AppHost.runStartedForResult(a);
        Intent camera = AppHost.notRun.get(AppHost.notRun.size() - 1);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

        Dialog toroku = ShadowDialog.getLatestDialog();
        AppHost.click(toroku.getWindow().getDecorView(), "登　録");
        // The saved name is the feature name that address() cuts from the line, 静岡県富士宮市麓156 here.
        // fuken comes from the admin area, and the icon starts as pink.png.
        assertEquals("静岡県富士宮市麓156 静岡県 pink.png", row("select name,fuken,icon from torokupoints"));

        // The icon dialog opens with the current icon's radio button checked. The while loops find
        // the indices of pink.png and red.png and run past the list's end if either is missing.
        IconDialog icons = (IconDialog) ShadowDialog.getLatestDialog();
        ListView list = icons.findViewById(R.id.icon_dialog_listview);
        int pink = 0;
        while (!icons.iconDataList.get(pink).name.equals("pink.png")) pink++;
        assertTrue(((RadioButton) icons.iconAdapter.getView(pink, null, list).findViewById(R.id.icon_adapter_radio_button)).isChecked());
        int red = 0;
        while (!icons.iconDataList.get(red).name.equals("red.png")) red++;
        // Choosing red.png and pressing OK must update both the row and the in-memory Place.
        list.performItemClick(null, red, red);
        AppHost.click(icons.getWindow().getDecorView(), "OK");
        assertEquals("red.png", row("select icon from torokupoints"));
        assertEquals("red.png", Hensu.Class登録地.ListPlace.get(0).icon);
    }

    @Test
    public void 地名を検索して選ぶと地図の中心に印と検索バーが出て終了で消える() {
        MainActivity a = AppHost.start();
        // Six answers are queued, but the result list shows five.
        SearchDialog s = 検索(a, "麓", 6);
        assertEquals(5, s.ListView_検索結果.getAdapter().getCount());

        // Item 2 is the answer for i=2, at 35 + 2/10.0 = 35.2 and 138.2. Selecting it centres the
        // map there, to within one pixel, and shows the search bar.
        s.ListView_検索結果.performItemClick(null, 2, 2);
        assertEquals(35.2, Hensu.検索地.緯度, 1e-9);
        assertArrayEquals(中心(), 画面位置(35.2, 138.2), 1);
        assertEquals(View.VISIBLE, a.レイアウト検索.getVisibility());

        a.Button検索終了.performClick();
        assertEquals(View.GONE, a.レイアウト検索.getVisibility());
    }

    @Test
    public void 検索バーの登録で選んだ行の府県と住所で検索語の名前の行が増え他の登録地も表示される() {
        MainActivity a = AppHost.start();
        登録地("湖畔", 35.36, 138.6, "静岡県");
        登録地("高原", 36.1, 138.2, "長野県");
        // These two are queued ahead of the one 検索 adds, so item 0 is the 山梨県 answer. Its admin
        // area becomes fuken and the text after the line's first space becomes jusho, while the
        // typed 田貫湖 becomes the name.
        GeocoderAnswers.addresses.add(address("日本、〒400-0031 山梨県甲府市丸の内", "山梨県", 35.66, 138.57));
        GeocoderAnswers.addresses.add(address("日本、〒390-0874 長野県松本市大手", "長野県", 36.23, 137.97));
        SearchDialog s = 検索(a, "田貫湖", 1);
        s.ListView_検索結果.performItemClick(null, 0, 0);
        a.Button検索登録.performClick();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登　録");
        assertEquals("田貫湖 山梨県 山梨県甲府市丸の内", row("select name,fuken,jusho from torokupoints order by _id desc"));
        // After the reload that registration starts, the two rows inserted directly are listed
        // too, three places in all.
        AppHost.runStartedForResult(a);
        assertEquals(3, Hensu.Class登録地.ListPlace.size());
    }

    @Test
    public void 名前が空なら登録せずメッセージを出す() {
        MainActivity a = AppHost.start();
        TorokuchiTorokuDialog d = new TorokuchiTorokuDialog(a, 35, 138, "静岡県", "", "", false);
        d.show();
        AppHost.click(d.getWindow().getDecorView(), "登　録");
        assertEquals("名前が空白です。入力してください。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, row("select name from torokupoints"));
        assertTrue(d.isShowing());
    }

    @Test
    public void 使用中の名前なら登録せずメッセージを出す() {
        MainActivity a = AppHost.start();
        登録地("湖畔", 35, 138, "静岡県");
        // A second place with an existing name is refused, so the row count stays 1.
        TorokuchiTorokuDialog d = new TorokuchiTorokuDialog(a, 35.1, 138.1, "静岡県", "", "湖畔", false);
        d.show();
        AppHost.click(d.getWindow().getDecorView(), "登　録");
        assertEquals("名前は既に使用されています。別の名前を入力してください!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("1", row("select count(*) from torokupoints"));
    }

    @Test
    public void 旗の項目で表示すると描画され長押しで動かせる() {
        MainActivity a = AppHost.start();
        登録地("湖畔", 35.36, 138.6, "静岡県");
        表示(a);
        assertTrue(Hensu.flag_登録地の表示);
        Place p = Hensu.Class登録地.ListPlace.get(0);
        assertEquals("湖畔", p.名前);

        GL10StandIn g = new GL10StandIn();
        // The renderer is taken through surface creation, a 1080x1920 surface and one frame on
        // g.gl; the place's icon texture must be among the recorded draws.
        MainView.mainRenderer.onSurfaceCreated(g.gl, null);
        MainView.mainRenderer.onSurfaceChanged(g.gl, 1080, 1920);
        MainView.mainRenderer.onDrawFrame(g.gl);
        assertFalse(g.drawsOf(p.TextureID_Icon).isEmpty());

        long t = SystemClock.uptimeMillis();
        // The press starts one pixel above the place's screen point, is held past a second so it
        // counts as a long press, and lifts 100 px right and down. The place must end up at a
        // lower latitude and higher longitude, with both values written to the row.
        float x = p.px, y = p.py - 1;
        a.mainView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        a.mainView.onTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + 100, y + 100, 0));
        assertTrue(p.緯度 < 35.36 && p.経度 > 138.6);
        assertEquals(p.緯度, 数値("select lat from torokupoints"), 1e-9);
        assertEquals(p.経度, 数値("select lng from torokupoints"), 1e-9);

        // Menu item 1 toggles the flag, so this second click hides the places.
        shadowOf(a).clickMenuItem(1);
        assertFalse(Hensu.flag_登録地の表示);
    }

    @Test
    public void 一覧で絞り込み中心へ移動し編集し削除する() {
        MainActivity a = AppHost.start();
        登録地("湖畔", 35.36, 138.6, "静岡県");
        登録地("高原", 36.1, 138.2, "長野県");
        表示(a);
        a.findViewById(R.id.activity_main_button_torokuchi_ichiran).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.torokuchi_ichiran_dialog_listview);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) d.findViewById(R.id.torokuchi_ichiran_dialog_search_edit)).setText("高");
        AppHost.click(d.getWindow().getDecorView(), "検索");
        assertEquals(1, list.getAdapter().getCount());

        // After the first entry of the 都道府県 alert is chosen, 湖畔 is expected at row 0.
        AppHost.click(d.getWindow().getDecorView(), "都道府県");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("湖畔", ((TorokuchiIchiranData) list.getAdapter().getItem(0)).getAddress());

        // Row views are built fresh from the adapter, so the click reaches the listeners the
        // adapter sets on each row.
        行(list, 0).findViewById(R.id.torokuchi_ichiran_adapter_button_edit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TorokuchiMemoDialog_Doc);
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping a row closes the list and centres the map on that place, to within one pixel.
        行(list, 0).performClick();
        assertFalse(d.isShowing());
        assertArrayEquals(中心(), 画面位置(35.36, 138.6), 1);

        a.findViewById(R.id.activity_main_button_torokuchi_ichiran).performClick();
        d = ShadowDialog.getLatestDialog();
        list = d.findViewById(R.id.torokuchi_ichiran_dialog_listview);
        // Rows are deleted one at a time at position 0, each with its own confirmation. Removing
        // the last one clears the display flag and closes the list.
        for (int i = 0; i < 2; i++) {
            行(list, 0).findViewById(R.id.torokuchi_ichiran_adapter_button_delete).performClick();
            はい();
        }
        assertEquals("0", row("select count(*) from torokupoints"));
        assertFalse(Hensu.flag_登録地の表示);
        assertFalse(d.isShowing());
    }

    @Test
    public void メモ画面で名前府県住所メモを書き換え削除する() {
        MainActivity a = AppHost.start();
        登録地("湖畔", 35.36, 138.6, "静岡県");
        TorokuchiMemoDialog_Doc m = メモ画面(a);

        // Each field opens its own edit dialog. The change must reach the row and the Place, and a
        // reopened dialog must show the saved memo.
        編集(m.TextView名前, "湖の畔");
        編集(m.TextView府県, "山梨県");
        編集(m.TextView住所, "南都留郡");
        編集(m.findViewById(R.id.torokuchi_memo_dialog_doc_text_view), "静か");
        assertEquals("湖の畔 山梨県 南都留郡 静か", row("select name,fuken,jusho,memo from torokupoints"));
        assertEquals("湖の畔", Hensu.Class登録地.ListPlace.get(0).名前);
        m.dismiss();
        m = メモ画面(a);
        assertEquals("静か", ((TextView) m.findViewById(R.id.torokuchi_memo_dialog_doc_text_view)).getText().toString());

        AppHost.click(m.getWindow().getDecorView(), "削除");
        はい();
        assertEquals(null, row("select name from torokupoints"));
        assertTrue(Hensu.Class登録地.ListPlace.isEmpty());
    }

    @Test
    public void メモ画面から写真と天気とGoogle検索とルートとカメラ() throws Exception {
        MainActivity a = AppHost.start();
        登録地("湖畔", 35.36, 138.6, "静岡県");
        // The folder is named after the row's _id; the row inserted above is expected to have _id
        // 1.
        File photos = new File(AppHost.storage, "camp/Camera/torokuchi/1");
        photos.mkdirs();
        Files.write(new File(photos, "a.jpg").toPath(), new byte[]{1});
        TorokuchiMemoDialog_Doc m = メモ画面(a);
        assertEquals(1, m.gridViewAdapter.getCount());

        m.gridview_memo.performItemClick(null, 0, 0);
        // Tapping a photo starts an activity for result with code 502; a long click plus
        // confirmation deletes the file.
        assertEquals(502, shadowOf(a).getNextStartedActivityForResult().requestCode);
        m.gridview_memo.getOnItemLongClickListener().onItemLongClick(m.gridview_memo, new View(a), 0, 0);
        はい();
        assertFalse(new File(photos, "a.jpg").exists());

        AppHost.click(m.getWindow().getDecorView(), "Google");
        GoogleWebDialog google = (GoogleWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((WebView) google.findViewById(R.id.google_web_dialog_webview)).getLastLoadedUrl().startsWith("https://www.google"));
        google.dismiss();

        // The camera button asks for confirmation first and then starts code 500.
        AppHost.click(m.getWindow().getDecorView(), "カメラ");
        はい();
        assertEquals(500, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // Navigation goes to the Maps package, with the place's latitude and longitude as daddr.
        AppHost.click(m.getWindow().getDecorView(), "ナビ");
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", route.getPackage());
        assertTrue(route.getDataString().startsWith("https://maps.google.com/maps?daddr=35.36,138.6"));

        // The memo dialog is opened again before 天気 is pressed.
        m = メモ画面(a);
        AppHost.click(m.getWindow().getDecorView(), "天気");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeatherWebDialog);
    }

    @Test
    public void エクスポートしてインポートすると同じ行に戻る() throws Exception {
        MainActivity a = AppHost.start();
        登録地("湖畔", 35.36, 138.6, "静岡県");
        登録地("高原", 36.1, 138.2, "長野県");
        // The two-line memo checks that line breaks survive the round trip.
        Hensu.DB.execSQL("update torokupoints set memo=? where _id=2", new Object[]{"一行目\n二行目"});
        String before = rows();

        // Menu 31 exports and 32 imports, each confirmed. A blank line is appended to the file and
        // row 1 is deleted, so the snapshot only matches if import adds no row for the blank line
        // and restores row 1 with its id.
        shadowOf(a).clickMenuItem(31);
        はい();
        Files.write(new File(AppHost.storage, "camp_torokuchi.csv").toPath(), "\n".getBytes(), StandardOpenOption.APPEND);
        Hensu.DB.execSQL("delete from torokupoints where _id=1");

        shadowOf(a).clickMenuItem(32);
        はい();
        AppHost.runStartedForResult(a);
        assertEquals(before, rows());
        assertEquals(2, Hensu.Class登録地.ListPlace.size());
    }

    @Test
    public void CSVはタブ区切り8項目で名前のタブと改行を除きメモの改行をbrにする() throws Exception {
        MainActivity a = AppHost.start();
        // The name holds a tab and a newline, and the memo holds a newline.
        Hensu.DB.execSQL("insert into torokupoints(name,lat,lng,fuken,jusho,icon,memo) values(?,?,?,?,?,?,?)",
                new Object[]{"湖\t畔\n", 35.5, 138.5, "静岡県", "富士宮市", "blue.png", "a\nb"});
        ExpotImport.登録地のエクスポートCSV_Doc(a);
        List<String> lines = Files.readAllLines(new File(AppHost.storage, "camp_torokuchi.csv").toPath());
        // One line with eight tab-separated fields: _id, name without the tab and newline, lat,
        // lng, fuken, jusho, icon, and the memo with its newline turned into <br>.
        assertEquals(Arrays.asList("1\t湖畔\t35.5\t138.5\t静岡県\t富士宮市\tblue.png\ta<br>b"), lines);
    }

    // ---------------------------------------------------------------------------------------------
    /** The positive button of the latest alert. */
    static void はい() {
        // Idling after the click lets work the button posts finish before the caller checks
        // results.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A place row as the app stores it. */
    static void 登録地(String name, double lat, double lng, String fuken) {
        // jusho is derived as fuken + の住所 and icon is pink.png. The rows only reach ListPlace
        // after 表示 or another reload.
        Hensu.DB.execSQL("insert into torokupoints(name,lat,lng,fuken,jusho,icon) values(?,?,?,?,?,?)",
                new Object[]{name, lat, lng, fuken, fuken + "の住所", "pink.png"});
    }

    /** The flag item of the options menu, with the load it starts. */
    static void 表示(MainActivity a) {
        shadowOf(a).clickMenuItem(1);
        AppHost.runStartedForResult(a);
    }

    /** The memo dialog of the first place, opened from the list's 編集. */
    static TorokuchiMemoDialog_Doc メモ画面(MainActivity a) {
        // 表示 runs only while places are hidden, because menu item 1 toggles the flag and would
        // otherwise hide them.
        if (!Hensu.flag_登録地の表示) 表示(a);
        a.findViewById(R.id.activity_main_button_torokuchi_ichiran).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        行(list.findViewById(R.id.torokuchi_ichiran_dialog_listview), 0)
                .findViewById(R.id.torokuchi_ichiran_adapter_button_edit).performClick();
        // The list is dismissed after the edit button has opened the memo dialog, so the latest
        // dialog returned is the memo one.
        list.dismiss();
        return (TorokuchiMemoDialog_Doc) ShadowDialog.getLatestDialog();
    }

    /** Taps a field of the memo dialog, types the text, saves and confirms. */
    static void 編集(TextView field, String text) {
        field.performClick();
        Dialog e = ShadowDialog.getLatestDialog();
        // Name-like fields and the memo field use different layouts; the name EditText is tried
        // first, and the memo one is used when it is absent.
        EditText input = e.findViewById(R.id.torokuchi_memo_dialog_edit_name_edit_name);
        if (input == null) input = e.findViewById(R.id.torokuchi_memo_dialog_edit_memo_edit_memo);
        input.setText(text);
        AppHost.click(e.getWindow().getDecorView(), "保存");
        はい();
    }

    /** Types a place name in the search dialog (from the options menu) and waits for the Geocoder's answer. */
    static SearchDialog 検索(MainActivity a, String text, int found) {
        // Queues found answers. For i=2 the line ends 〒418-0102 静岡県富士宮市麓2 at 35.2, 138.2, and each
        // index steps both coordinates by 0.1.
        for (int i = 0; i < found; i++) GeocoderAnswers.addresses.add(address("日本、〒418-010" + i + " 静岡県富士宮市麓" + i, "静岡県", 35 + i / 10.0, 138 + i / 10.0));
        // Menu item 8 opens the dialog exposed as a.searchDialog. Waiting up to 5000 ms for the
        // adapter covers the geocoder answer arriving later.
        shadowOf(a).clickMenuItem(8);
        SearchDialog s = a.searchDialog;
        s.EditText検索文字.setText(text);
        AppHost.click(s.getWindow().getDecorView(), "検　索");
        AppHost.idleUntil(() -> s.ListView_検索結果.getAdapter() != null, 5000);
        return s;
    }

    /** The row view at position i of a list, as the list shows it. */
    static View 行(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row on each call.
        return list.getAdapter().getView(i, null, list);
    }

    /** The centre of the screen. */
    static double[] 中心() {
        return new double[]{Hensu.ディスプレーの幅 / 2.0, Hensu.ディスプレーの高さ / 2.0};
    }

    /** Where a point is on the screen. */
    static double[] 画面位置(double lat, double lng) {
        // The world pixel point at the current zoom is scaled by 今のサイズ/256 and shifted by the
        // map's top-left map_0_0. For example, with 今のサイズ 512 a world x of 100 becomes 200 before
        // the shift.
        ClassPxPy p = Keisan.fromLatLngToPoint(lat, lng, Hensu.ズームレベル);
        double r = Hensu.今のサイズ / 256.0;
        return new double[]{p.px * r - Hensu.map_0_0.px, p.py * r - Hensu.map_0_0.py};
    }

    static double 数値(String sql) {
        try (Cursor c = Hensu.DB.rawQuery(sql, null)) {
            c.moveToFirst();
            // The query must return a row, since moveToFirst's result is not checked here.
            return c.getDouble(0);
        }
    }

    static String rows() {
        StringBuilder s = new StringBuilder();
        try (Cursor c = Hensu.DB.rawQuery("select _id,name,lat,lng,fuken,jusho,icon,memo from torokupoints order by _id", null)) {
            while (c.moveToNext()) {
                // All eight columns are read as strings with | after each, one line per row in _id
                // order, so two snapshots match only if the ids and all values match.
                for (int i = 0; i < 8; i++) s.append(c.getString(i)).append('|');
                s.append('\n');
            }
        }
        return s.toString();
    }

    static Address address(String line, String pref, double lat, double lng) {
        Address ad = new Address(Locale.JAPAN);
        ad.setAddressLine(0, line);
        ad.setAdminArea(pref);
        // The feature name is the text after the first space: 日本、〒418-0109 静岡県富士宮市麓156 gives
        // 静岡県富士宮市麓156. A line with no space gives the whole line, since indexOf returns -1.
        ad.setFeatureName(line.substring(line.indexOf(' ') + 1));
        ad.setLatitude(lat);
        ad.setLongitude(lng);
        return ad;
    }

    /** The columns of the first row of a query, joined by spaces. */
    static String row(String sql) {
        try (Cursor c = Hensu.DB.rawQuery(sql, null)) {
            // Returns null when no row matches, which the tests use to assert an empty table;
            // otherwise the first row's columns are joined with single spaces.
            if (!c.moveToFirst()) return null;
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? " " : "").append(c.getString(i));
            return s.toString();
        }
    }
}
