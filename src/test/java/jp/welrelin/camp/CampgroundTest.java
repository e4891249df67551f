/*
 * Robolectric tests that drive the campground screens as a user would. Each test starts the app
 * through AppHost, taps views found by id or by label, answers confirmations, and checks both what
 * is shown and the rows in Hensu.DB. The helpers at the end find the latest dialog through
 * ShadowDialog or ShadowAlertDialog and idle the main looper after each tap, so posted work has
 * run before the asserts. Much of what is checked is static state in Hensu (検索地, the flags,
 * Classキャンプ場.ListEki), read right after the action that sets it. The campground list holds eight
 * entries, indexed 0 to 7 by openPage and favorite.
 */
package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.welrelin.camp.PlaceTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.welrelin.camp.EkiIchiran.Eki_Ichiran_Dialog;
import jp.welrelin.camp.FavariteIchiran.FavoriteDialog;
import jp.welrelin.camp.StampKiroku.StampKirokuData;
import jp.welrelin.camp.StampKiroku.StampKirokuDialog;
import jp.welrelin.camp.Web.EkiWebDialog;
import jp.welrelin.camp.Web.EkiWebDialogAlertDialog;
import jp.welrelin.camp.Web.WeatherWebDialog;
import jp.welrelin.camp.WebStampDialog.WebStampDialog;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import standin.GsiServer;

/**
 * RobolectricTestRunner builds a new Application for each test, so each test calls AppHost.start
 * or launch to put the storage, providers and permissions in place again.
 */
@RunWith(RobolectricTestRunner.class)
public class CampgroundTest {

    @Test
    public void キャンプ場一覧を府県と名前で絞り込み行をタップすると地図がそこへ移る() {
        // start answers the data-folder dialog, so the list button can be used; after launch alone
        // that dialog would still be showing.
        MainActivity a = AppHost.start();
        a.findViewById(R.id.activity_main_button_eki_ichiran).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Eki_Ichiran_Dialog);
        ListView list = d.findViewById(R.id.eki_ichiran_dialog_list_view_キャンプ場);
        // The unfiltered list shows all eight campgrounds, the same total that appears as the
        // denominator of "2/8".
        assertEquals(8, list.getAdapter().getCount());

        // The 都道府県 button opens a chooser AlertDialog; pickItem taps 長野県, which leaves two rows
        // and is stored in the "キャンプ場マップ" preferences under 選択中の都道府県.
        AppHost.click(d.getWindow().getDecorView(), "都道府県");
        pickItem("長野県");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2/8", text(d, R.id.eki_ichiran_dialog_text_件数));
        assertEquals("長野県", a.getSharedPreferences("キャンプ場マップ", 0).getString("選択中の都道府県", ""));

        search(d, R.id.eki_ichiran_dialog_edit_text_検索, "本栖");
        assertEquals(1, list.getAdapter().getCount());
        // rowView lays the list out first, because a ListView has no row views until it is
        // measured and laid out. Tapping the row sets Hensu.検索地 and closes the dialog.
        rowView(list, 0).performClick();
        assertEquals("本栖湖浩庵キャンプ場", Hensu.検索地.name);
        assertEquals(35.4653, Hensu.検索地.緯度, 1e-9);
        assertFalse(d.isShowing());
    }

    @Test
    public void 名前検索で該当がなければ一覧は空になる() {
        MainActivity a = AppHost.start();
        a.findViewById(R.id.activity_main_button_eki_ichiran).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.eki_ichiran_dialog_list_view_キャンプ場);
        // Laying out before the search gives the list row views, so the check below shows that
        // they are removed, not that they were never made.
        layout(list);
        search(d, R.id.eki_ichiran_dialog_edit_text_検索, "該当なし");
        // A search with no match shows this alert.
        assertEquals("該当するキャンプ場はありません", alertMessage());
        // A fresh layout pass after the adapter has emptied; after it, both the count and the row
        // views are zero.
        list.layout(0, 1, 480, 2001);   // the next layout of the list
        assertEquals(0, list.getCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void キャンプ場のページは検索と標高を出しお気に入りの追加と削除と天気とルートができる() throws Exception {
        MainActivity a = AppHost.start();
        // This fix becomes the saddr of the navigation URL checked at the end.
        AppHost.fix(35.0, 138.0);
        EkiWebDialog w = openPage(a, 0);
        WebView web = w.findViewById(R.id.web_eki_webview);
        // The page loads a Google search for prefecture and name, URL-encoded as UTF-8.
        assertEquals("https://www.google.com/search?q=" + URLEncoder.encode("静岡県 ふもとっぱらキャンプ場", "UTF-8"),
                shadowOf(web).getLastLoadedUrl());
        // The elevation comes from GsiServer off the main thread, so idleUntil polls for up to 5 s
        // until the text ends in "m". It must then be digits, a point, digits and "m".
        assertTrue(AppHost.idleUntil(() -> w.標高.endsWith("m"), 5000));
        assertTrue(w.標高.matches("\\d+\\.\\d+m"));
        assertEquals("標高 " + w.標高, w.TextView標高.getText().toString());

        // The favourite toggle is found by its text or content description: "gray" while the entry
        // is not a favourite, "red" once it is. Each tap asks for a confirmation, which ok()
        // answers.
        AppHost.click(w.getWindow().getDecorView(), "gray");
        ok();
        // Adding writes a dated favorite row and sets お気に入り to 1 on the in-memory entry; removing
        // deletes the row.
        assertEquals("1", row("select count(*) from favorite where id_eki=1 and date is not null"));
        assertEquals(1, Hensu.Classキャンプ場.ListEki.get(0).お気に入り);
        AppHost.click(w.getWindow().getDecorView(), "red");
        ok();
        assertEquals("0", row("select count(*) from favorite"));

        AppHost.click(w.getWindow().getDecorView(), "天気");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeatherWebDialog);
        ShadowDialog.getLatestDialog().dismiss();

        AppHost.click(w.getWindow().getDecorView(), "ナビ");
        // daddr is the campground's position and saddr the last fix; starting the route also
        // closes the page.
        assertEquals("https://maps.google.com/maps?daddr=35.3976,138.5666&saddr=35.0,138.0",
                shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(w.isShowing());
    }

    @Test
    public void キャンプ場のページで訪問を記録しカメラから戻ると訪問記録が開く() {
        MainActivity a = AppHost.start();
        // Entry 2 has eki_id 3, as the stamp row and the camera folder below show.
        EkiWebDialog w = openPage(a, 2);
        AppHost.click(w.getWindow().getDecorView(), "訪問記録");
        // The first 訪問記録 tap shows a notice; its "don't show" button clears Hensu.flag_訪問記録について
        // and opens the visit-record dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof EkiWebDialogAlertDialog);
        notice.findViewById(R.id.ekiwebActivity_alert_dialog_button_not_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Hensu.flag_訪問記録について);
        WebStampDialog stamps = (WebStampDialog) ShadowDialog.getLatestDialog();
        stamps.findViewById(R.id.web_stamp_dialog_checkin_button).performClick();
        ok();
        assertEquals("3", row("select eki_id from stamp"));
        assertEquals(1, stamps.webStampAdapter.getCount());
        stamps.dismiss();

        // After its confirmation, the camera button adds a second stamp and creates
        // camp/Camera/<eki_id>_<name>/<stamp _id> under the data folder. It then starts the
        // still-image camera for a result with request code 603.
        AppHost.click(w.getWindow().getDecorView(), "カメラ");
        ok();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.intent.getAction());
        assertEquals(603, camera.requestCode);
        assertEquals("2", row("select count(*) from stamp where eki_id=3"));
        assertTrue(new File(AppHost.storage, "camp/Camera/3_本栖湖浩庵キャンプ場/" + row("select max(_id) from stamp")).isDirectory());
        // A RESULT_OK coming back reopens the visit-record dialog, now with both stamps.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        WebStampDialog back = (WebStampDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, back.webStampAdapter.getCount());
    }

    @Test
    public void 標高の取得に失敗するとオフラインと出る() {
        MainActivity a = AppHost.start();
        // Offline, GsiServer answers no elevation requests; the finally puts it back online even
        // when an assertion fails.
        GsiServer.setOnline(false);
        try {
            EkiWebDialog w = openPage(a, 0);
            assertTrue(AppHost.idleUntil(() -> w.標高.equals("オフライン"), 5000));
            assertEquals("標高 オフライン", w.TextView標高.getText().toString());
        } finally {
            GsiServer.setOnline(true);
        }
    }

    @Test
    public void データの保存先がなければキャンプ場のページより先に保存先の案内が出る() {
        // launch leaves the data-folder dialog showing, and dismissing it stores no folder.
        // Opening a page then shows that dialog again instead of an EkiWebDialog.
        MainActivity a = AppHost.launch();
        AppHost.dataFolderDialog().dismiss();
        a.mainView.ホームページを表示_実行(Hensu.Classキャンプ場.ListEki.get(0)._id);
        assertNotNull(AppHost.dataFolderDialog());
        assertFalse(ShadowDialog.getLatestDialog() instanceof EkiWebDialog);
    }

    @Test
    public void お気に入りのみ表示とお気に入り一覧で移動と府県と検索と削除ができ最後の削除で表示が戻る() {
        MainActivity a = AppHost.start();
        // Menu item 4 switches to favourites only. With no favourites stored it shows an alert and
        // leaves the flag false.
        shadowOf(a).clickMenuItem(4);
        assertEquals("お気に入りに登録されている「キャンプ場」はありません", alertMessage());
        assertFalse(Hensu.flag_お気に入りのキャンプ場のみ表示);
        favorite(a, 0);
        favorite(a, 5);
        shadowOf(a).clickMenuItem(4);
        assertTrue(Hensu.flag_お気に入りのキャンプ場のみ表示);

        a.findViewById(R.id.activity_main_button_favorite_ichiran).performClick();
        FavoriteDialog d = (FavoriteDialog) ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.favorite_dialog_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The counter reads shown/total: 2 favourites out of 8 campgrounds, then 1 of the 2
        // favourites once 北海道 is picked.
        assertEquals("2/8", text(d, R.id.stamp_kiroku_dialog_text_kensu));
        AppHost.click(d.getWindow().getDecorView(), "都道府県");
        pickItem("北海道");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1/2", text(d, R.id.stamp_kiroku_dialog_text_kensu));
        search(d, R.id.favorite_dialog_search_edit, "該当なし");
        assertEquals(0, list.getAdapter().getCount());
        search(d, R.id.favorite_dialog_search_edit, "ふもと");
        // The tap goes to the name text inside the row, not to the row, to move the map.
        rowView(list, 0).findViewById(R.id.favorite_adapter_text_駅名).performClick();
        assertEquals("ふもとっぱらキャンプ場", Hensu.検索地.name);
        assertFalse(d.isShowing());

        a.findViewById(R.id.activity_main_button_favorite_ichiran).performClick();
        d = (FavoriteDialog) ShadowDialog.getLatestDialog();
        list = d.findViewById(R.id.favorite_dialog_listview);
        // The first row is deleted each time, and left is the number of favourites that should
        // remain: 1, then 0. Removing the last one turns off favourites-only, closes the dialog
        // and shows the list button again.
        for (int left = 1; left >= 0; left--) {
            rowView(list, 0).findViewById(R.id.favorite_adapter_button_削除).performClick();
            ok();
            assertEquals(String.valueOf(left), row("select count(*) from favorite"));
        }
        assertFalse(Hensu.flag_お気に入りのキャンプ場のみ表示);
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_main_button_eki_ichiran).getVisibility());
    }

    @Test
    public void 一つのキャンプ場の訪問記録でチェックインし日付とメモを直しカメラを呼び削除する() throws Exception {
        MainActivity a = AppHost.start();
        // With the flag cleared, the notice is skipped and 訪問記録 opens WebStampDialog directly.
        Hensu.flag_訪問記録について = false;
        EkiWebDialog w = openPage(a, 3);
        AppHost.click(w.getWindow().getDecorView(), "訪問記録");
        WebStampDialog d = (WebStampDialog) ShadowDialog.getLatestDialog();
        d.findViewById(R.id.web_stamp_dialog_checkin_button).performClick();
        ok();
        ListView list = d.findViewById(R.id.web_stamp_dialog_listview);
        String id = row("select _id from stamp where eki_id=4");
        // Check-in also raises 訪問回数 of the in-memory entry 3 to 1.
        assertEquals(1, Hensu.Classキャンプ場.ListEki.get(3).訪問回数);

        rowView(list, 0).findViewById(R.id.web_stamp_dialog_adapter_textview_日付).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so (2024, 4, 3) is 3 May 2024. The query reads the ms
        // date back in local time as 2024/05/03.
        picker.updateDate(2024, 4, 3);
        ok();
        assertEquals("2024/05/03", row("select strftime('%Y/%m/%d', date/1000, 'unixepoch', 'localtime') from stamp"));

        rowView(list, 0).findViewById(R.id.web_stamp_dialog_adapter_item_メモ).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.web_stamp_edit_dialog_edit_memo)).setText("川沿い\tの区画");
        edit.findViewById(R.id.web_stamp_edit_dialog_button_save).performClick();
        // The memo's tab is saved as four spaces, both in the table and in the shown row.
        assertEquals("川沿い    の区画", row("select memo from stamp"));
        assertEquals("川沿い    の区画", ((TextView) rowView(list, 0).findViewById(R.id.web_stamp_dialog_adapter_item_メモ)).getText().toString());

        rowView(list, 0).findViewById(R.id.web_stamp_dialog_adapter_button_カメラ).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // From a row the camera uses request code 560 (from the page it was 603), and the folder
        // is named after this stamp's _id.
        assertEquals(560, camera.requestCode);
        File folder = new File(AppHost.storage, "camp/Camera/4_小黒川渓谷キャンプ場/" + id);
        assertTrue(folder.isDirectory());
        // A one-byte file named as a photo gives the strip one image to show.
        Files.write(new File(folder, "IMG_1.jpg").toPath(), new byte[]{1});
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The dialog reloads its rows when it gets focus back; calling onWindowFocusChanged(true)
        // triggers that here. The strip's inner LinearLayout then holds one child.
        d.onWindowFocusChanged(true);              // back from the camera
        HorizontalScrollView strip = rowView(list, 0).findViewById(R.id.web_stamp_dialog_adapter_horizontal_scroll);
        assertEquals(1, ((LinearLayout) strip.getChildAt(0)).getChildCount());

        // Deleting removes the stamp row and the list row, and lowers 訪問回数 back to 0.
        rowView(list, 0).findViewById(R.id.web_stamp_dialog_adapter_button_削除).performClick();
        ok();
        assertEquals("0", row("select count(*) from stamp"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, Hensu.Classキャンプ場.ListEki.get(3).訪問回数);
    }

    @Test
    public void 訪問記録一覧は新しい順で府県と訪問日と名前で絞り込み直し削除とカメラができる() {
        MainActivity a = AppHost.start();
        // These stamps go straight into the table. The list shows newest first, so row 0 is the
        // 2024-07-20 stamp for eki_id 5.
        stamp(1, "2024-05-03 10:00", "一回目");
        stamp(4, "2024-06-01 09:00", "");
        stamp(5, "2024-07-20 18:00", "雨");
        a.onButton訪問記録一覧();
        StampKirokuDialog d = (StampKirokuDialog) ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.stamp_kiroku_dialog_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("上高地小梨平キャンプ場", ((StampKirokuData) list.getAdapter().getItem(0)).getName());
        // The counter changes form with the filters: 3/8 unfiltered, 2/2 for 長野県, and a bare 1
        // once a date is picked.
        assertEquals("3/8", text(d, R.id.stamp_kiroku_dialog_text_kensu));

        AppHost.click(d.getWindow().getDecorView(), "都道府県");
        pickItem("長野県");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2/2", text(d, R.id.stamp_kiroku_dialog_text_kensu));
        AppHost.click(d.getWindow().getDecorView(), "日付");
        // The date choices are the stamps' days, written as yyyy年MM月dd日.
        pickItem("2024年05月03日");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", text(d, R.id.stamp_kiroku_dialog_text_kensu));
        search(d, R.id.stamp_kiroku_dialog_search_edit, "該当なし");
        assertEquals(0, list.getAdapter().getCount());
        search(d, R.id.stamp_kiroku_dialog_search_edit, "小黒川");
        assertEquals(1, list.getAdapter().getCount());

        rowView(list, 0).findViewById(R.id.stamp_kiroku_adapter_text_メモ).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.stamp_kiroku_edit_dialog_edit_memo)).setText("晴れ");
        edit.findViewById(R.id.stamp_kiroku_edit_dialog_save_button).performClick();
        // The looper is idled so the save has run before the memo is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("晴れ", row("select memo from stamp where eki_id=4"));

        rowView(list, 0).findViewById(R.id.stamp_kiroku_adapter_button_カメラ).performClick();
        assertEquals(560, shadowOf(a).getNextStartedActivityForResult().requestCode);

        rowView(list, 0).findViewById(R.id.stamp_kiroku_adapter_button_削除).performClick();
        ok();
        assertEquals("0", row("select count(*) from stamp where eki_id=4"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void 訪問記録のエクスポートとインポートで同じ行に戻りキャンプ場が読み直される() throws Exception {
        MainActivity a = AppHost.start();
        // This memo holds a newline, a tab and a literal <br>.
        stamp(1, "2024-05-03 10:00", "一行目\n二行\t目<br>");
        stamp(4, "2024-06-01 09:00", "");
        shadowOf(a).clickMenuItem(42);
        ok();
        assertEquals("エクスポートが完了しました。", alertMessage());
        long t1 = Long.parseLong(row("select date from stamp where _id=1"));
        long t2 = Long.parseLong(row("select date from stamp where _id=2"));
        // Export writes _id, eki_id, the date in ms and the memo, separated by tabs. Here the
        // newline is written as <br>, and the tab and the trailing literal <br> are dropped,
        // giving 一行目<br>二行目.
        assertEquals(Arrays.asList("1\t1\t" + t1 + "\t一行目<br>二行目", "2\t4\t" + t2 + "\t"),
                Files.readAllLines(new File(AppHost.storage, "camp_kiroku.csv").toPath()));
        // A second export finds the file and asks before overwriting, so two confirmations follow.
        shadowOf(a).clickMenuItem(42);
        ok();
        assertTrue(alertMessage().endsWith("上書きしますか？"));
        ok();
        assertEquals("エクスポートが完了しました。", alertMessage());

        // This stamp is not in the file, so the import, which replaces the table's rows, removes
        // it.
        stamp(5, "2024-07-20 18:00", "インポートで消える");
        shadowOf(a).clickMenuItem(43);
        ok();
        assertEquals("インポートが完了しました。", alertMessage());
        // rows joins the columns with spaces; the <br> comes back as a newline.
        assertEquals(Arrays.asList("1 1 " + t1 + " 一行目\n二行目", "2 4 " + t2 + " "), rows("select _id,eki_id,date,memo from stamp order by _id"));
        // After importing, the app starts an activity for a result with request code 3. Running it
        // reloads the campgrounds, after which entry 0 has one visit and entry 4 none.
        assertEquals(3, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        AppHost.runStartedForResult(a);
        assertEquals(1, Hensu.Classキャンプ場.ListEki.get(0).訪問回数);
        assertEquals(0, Hensu.Classキャンプ場.ListEki.get(4).訪問回数);
    }

    @Test
    public void 訪問記録のCSVはタブ区切りで読みbrを改行に戻す() throws Exception {
        MainActivity a = AppHost.start();
        Files.write(new File(AppHost.storage, "camp_kiroku.csv").toPath(),
                "7\t2\t1714700000000\t夕焼け<br>きれい\n9\t3\t1714800000000\t\n\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).clickMenuItem(43);
        ok();
        assertEquals(Arrays.asList("7 2 1714700000000 夕焼け\nきれい", "9 3 1714800000000 "),
                rows("select _id,eki_id,date,memo from stamp order by _id"));
    }

    @Test
    public void 訪問記録のCSVがなければインポートは記録を消さない() {
        MainActivity a = AppHost.start();
        stamp(1, "2024-05-03 10:00", "残る");
        shadowOf(a).clickMenuItem(43);
        ok();
        // Without the file the import stops at this alert, and the stamp table keeps its row.
        assertEquals("camp_kiroku.csvがExampleホルダにありません！", alertMessage());
        assertEquals("1", row("select count(*) from stamp"));
    }

    @Test
    public void ファイルからの初期化はcampground_txtを読みなければキャンプ場を残す() throws Exception {
        MainActivity a = AppHost.start();
        File f = new File(AppHost.storage, "campground.txt");
        // A single comma-separated campground line. Menu item 65 replaces the list with it,
        // leaving one entry with _id 7.
        Files.write(f.toPath(), "7,キャンプ場,本栖湖キャンプ場,本栖湖,35.46,138.59,900,山梨県,山梨県南巨摩郡身延町,身延町,,,0,0,0,1,0,0,1,red.png,,0\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).clickMenuItem(65);
        assertEquals(1, Hensu.Classキャンプ場.ListEki.size());
        assertEquals(7, Hensu.Classキャンプ場.ListEki.get(0)._id);
        f.delete();
        // With the file gone, the same menu keeps the current eki table, so one row remains.
        shadowOf(a).clickMenuItem(65);
        assertEquals("1", row("select count(*) from eki"));
    }

    @Test
    public void お気に入りのエクスポートとインポートで同じ行に戻り続けて追加もできる() throws Exception {
        MainActivity a = AppHost.start();
        favorite(a, 0);
        favorite(a, 5);
        shadowOf(a).clickMenuItem(51);
        ok();
        // The favourites file holds _id and id_eki, separated by a tab.
        assertEquals(Arrays.asList("1\t1", "2\t6"),
                Files.readAllLines(new File(AppHost.storage, "camp_favorite.csv").toPath()));
        // This favourite is added after the export, so the import removes it and restores exactly
        // the file's two rows.
        favorite(a, 7);
        shadowOf(a).clickMenuItem(52);
        ok();
        assertEquals("インポートが完了しました。", alertMessage());
        assertEquals(Arrays.asList("1 1", "2 6"), rows("select _id,id_eki from favorite order by _id"));
        favorite(a, 2);
        // The next add gets _id 3, one past the imported rows, and id_eki 3 for entry 2.
        assertEquals("3", row("select id_eki from favorite where _id=3 and date is not null"));
    }

    // ---------------------------------------------------------------------------------------------
    /** Every row of a query, its columns joined by spaces. */
    static List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = Hensu.DB.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder s = new StringBuilder();
                // A NULL column comes back from getString as null and is appended as "null".
                // Single spaces separate the columns, so spaces inside a value are not escaped.
                for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? " " : "").append(c.getString(i));
                out.add(s.toString());
            }
        }
        return out;
    }

    /** Adds the campground at {@code no} to the favourites from its page. */
    static void favorite(MainActivity a, int no) {
        // This assumes the entry is not yet a favourite, so "gray" is shown; dismissing the page
        // means the next openPage sees only its own dialog.
        EkiWebDialog w = openPage(a, no);
        AppHost.click(w.getWindow().getDecorView(), "gray");
        ok();
        w.dismiss();
    }

    /** A visit record as the app stores it: eki_id, local time in ms, memo. */
    static void stamp(int ekiId, String localTime, String memo) {
        try {
            ContentValues v = new ContentValues();
            v.put("eki_id", ekiId);
            // SimpleDateFormat parses in the default time zone, so the stored ms is local time,
            // matching the 'localtime' used in the queries.
            v.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.JAPAN).parse(localTime).getTime());
            v.put("memo", memo);
            // _id is left to the table, so on a fresh database the stamps get 1, 2, 3 in insert
            // order; the export test relies on this.
            Hensu.DB.insert("stamp", null, v);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void search(Dialog d, int editId, String text) {
        ((EditText) d.findViewById(editId)).setText(text);
        // The search is triggered by tapping the 検索 button after the text has been set.
        AppHost.click(d.getWindow().getDecorView(), "検索");
    }

    /** Opens the page of the campground at {@code no}, as a tap on its logo does. */
    static EkiWebDialog openPage(MainActivity a, int no) {
        // The index goes through Hensu and the _id through the call, so the page has both.
        Hensu.選択中のキャンプ場のNO = no;
        a.mainView.ホームページを表示_実行(Hensu.Classキャンプ場.ListEki.get(no)._id);
        return (EkiWebDialog) ShadowDialog.getLatestDialog();
    }

    /** Answers the latest confirmation with its positive button. */
    static void ok() {
        // Always the most recent AlertDialog; idling runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alertMessage() {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps the item of the latest list dialog (a chooser) whose label is {@code label}. */
    static void pickItem(String label) {
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        ListView lv = ad.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Items are matched by their string form; if no item matches, the test fails.
            if (label.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                shadowOf(ad).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Lays the list out as the screen does, and returns its row view at {@code i}. */
    static View rowView(ListView list, int i) {
        layout(list);
        // getChildAt counts the row views the layout made, so i is a position among the rows
        // shown.
        return list.getChildAt(i);
    }

    static void layout(ListView list) {
        // A fixed exact size of 480 by 2000 px, so the rows are made the same way in every test.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
