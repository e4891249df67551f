/*
 * Exercises a first start under Robolectric through AppHost: the campsite list must match the
 * bundled campground.txt line for line, picking a folder must store its tree Uri in the キャンプ場マップ
 * preferences and make camp/Camera/torokuchi under the storage folder, and backing out of the
 * picker must leave the stored Uri empty.
 */
package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import standin.DocumentsStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void 起動するとcampground_txtのキャンプ場が読み込まれる() throws Exception {
        MainActivity a = AppHost.start();
        long rows;
        // Lines are counted, not parsed, because the list is expected to hold one campsite per
        // line of the asset.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(a.getAssets().open("campground.txt")))) {
            rows = br.lines().count();
        }
        // Without this, an empty asset and an empty list would pass the size check as 0 equals 0.
        assertTrue(rows > 0);
        assertEquals(rows, Hensu.Classキャンプ場.ListEki.size());
        assertEquals("ふもとっぱらキャンプ場", Hensu.Classキャンプ場.ListEki.get(0).名前);
    }

    @Test
    public void 保存先のフォルダを選ぶとWelrelin_Uriが保存されcamp_Camera_torokuchiができる() {
        // launch rather than start, so the data-folder dialog is still showing and no folder has
        // been picked yet.
        MainActivity a = AppHost.launch();
        assertNull(Hensu.Welrelin_Uri);
        assertNotNull(AppHost.dataFolderDialog());

        AppHost.click(AppHost.dataFolderDialog().getWindow().getDecorView(), "ＯＫ");
        ShadowActivity.IntentForResult picker = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(MainActivity.request_open_new_install, picker.requestCode);
        AppHost.runStartedForResult(a);

        assertEquals(DocumentsStandIn.treeUri().toString(),
                a.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE).getString("Welrelin_Uri", ""));
        assertTrue(new File(AppHost.storage, "camp/Camera/torokuchi").isDirectory());
        // Once a folder is stored, the dialog must be gone.
        assertNull(AppHost.dataFolderDialog());
    }

    @Test
    public void 保存先を選ばずに戻ると保存先は空のまま() {
        MainActivity a = AppHost.launch();
        AppHost.click(AppHost.dataFolderDialog().getWindow().getDecorView(), "ＯＫ");
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        assertNull(Hensu.Welrelin_Uri);
        assertEquals("", a.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE).getString("Welrelin_Uri", ""));
    }
}
