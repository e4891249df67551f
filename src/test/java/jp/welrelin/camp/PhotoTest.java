/*
 * Drives the photo flow of a registered place under Robolectric. 撮影 writes a file into DCIM/Camera
 * and passes it to MediaStandIn with its MIME type and time. 登録地で撮影 opens a place's memo dialog,
 * presses its camera button and hands back the camera result. The tests then check which files
 * land in the place's folder under AppHost.storage, and open photos and a video from the grid,
 * swiping, rotating, deleting and renaming them. The fields a, id and memo are filled by 登録地で撮影
 * and read by the other helpers, so each test calls it first.
 */
package jp.welrelin.camp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.welrelin.camp.Photo_Doc.PhotoActivity_Doc;
import jp.welrelin.camp.Photo_Doc.PhotoSurfaceView_Doc;
import jp.welrelin.camp.Picasso.PicassoVideoActivity;
import jp.welrelin.camp.TorokuchiMemo_Doc.TorokuchiMemoDialog_Doc;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import standin.MediaStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Set only by 登録地で撮影; タップ reads a for the started intent and memo for the grid, so they are
     * null until that helper has run.
     */
    MainActivity a;
    long id;
    TorokuchiMemoDialog_Doc memo;

    /** The camera's part: writes a shot into DCIM/Camera and makes the media provider list it. */
    static File 撮影(String name, String mime, long taken) throws Exception {
        // mkdirs returns false without failing when the folder already exists, so repeated calls
        // within one test are fine.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        // Image MIME types get a real 40x30 JPEG written by ImageIO; any other type, such as the
        // video/mp4 of VID_1.mp4, gets the fixed eight bytes below instead.
        if (mime.startsWith("image/")) ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        else Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The taken time goes along with the file; callers date some shots before the camera is
        // launched and some after it.
        MediaStandIn.撮影(f, mime, taken);
        return f;
    }

    /** A place with its memo dialog open; its camera button pressed and the camera's shots handed back. */
    File 登録地で撮影() throws Exception {
        a = AppHost.start();
        // The returned id names the place's photo folder camp/Camera/torokuchi/<id>, which is
        // built below.
        id = Hensu.Class登録地.登録地をテーブルに追加と表示("写真の森", 35.4, 138.6, "静岡県", "富士宮市", "pink.png");
        // The memo dialog is opened for the last entry of ListPlace, the place that was just
        // added.
        memo = new TorokuchiMemoDialog_Doc(a, Hensu.Class登録地.ListPlace.size() - 1);
        memo.show();
        // IMG_old is dated a minute back, before the launch; the copy test expects it to be absent
        // from the place folder.
        撮影("IMG_old.jpg", "image/jpeg", System.currentTimeMillis() - 60000);
        File folder = new File(AppHost.storage, "camp/Camera/torokuchi/" + id);
        folder.mkdirs();
        // A one-byte IMG_there.jpg is put in the folder and then shot again with a later time, so
        // the copy test can check through its length staying 1 that an existing file of the same
        // name is left as it was.
        Files.write(new File(folder, "IMG_there.jpg").toPath(), new byte[]{1});
        撮影("IMG_there.jpg", "image/jpeg", System.currentTimeMillis() + 500);

        // The camera button may first show a help alert, which is confirmed only if it is showing.
        // The looper is idled before and after so both that alert and the activity start are
        // processed.
        memo.findViewById(R.id.torokuchi_memo_dialog_doc_button_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        if (help != null && help.isShowing()) help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The launch must be a still-image camera intent with request code 500, the code under
        // which the result is delivered back.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.intent.getAction());
        assertEquals(500, camera.requestCode);

        // These three shots are dated after the launch, so the tests expect all of them to be
        // copied once RESULT_OK arrives.
        撮影("IMG_1.jpg", "image/jpeg", System.currentTimeMillis() + 1000);
        撮影("IMG_2.jpg", "image/jpeg", System.currentTimeMillis() + 2000);
        撮影("VID_1.mp4", "video/mp4", System.currentTimeMillis() + 3000);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // shot times: IMG_2 newest, then IMG_1, IMG_there oldest
        long t = System.currentTimeMillis();
        // Times are set after the copy, at 30, 20 and 10 seconds before now, so the order of the
        // three photos does not depend on how fast the copies ran.
        new File(folder, "IMG_there.jpg").setLastModified(t - 30000);
        new File(folder, "IMG_1.jpg").setLastModified(t - 20000);
        new File(folder, "IMG_2.jpg").setLastModified(t - 10000);
        // Focus is handed back to the memo dialog as on return from the camera; the grid test then
        // expects four items.
        memo.onWindowFocusChanged(true);
        return folder;
    }

    /** Taps the grid item named name in the memo dialog; returns what it started. */
    Intent タップ(String name) {
        GridView grid = memo.findViewById(R.id.torokuchi_memo_dialog_doc_grid_view);
        // Positions are matched by name through documentFileListImage, taken to be in the
        // adapter's order, and i is passed as both position and id. If no name matches, nothing
        // starts and the .intent read below throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (memo.documentFileListImage.get(i).getName().equals(name)) grid.performItemClick(null, i, i);
        }
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    PhotoActivity_Doc 写真を開く(String name) throws Exception {
        // The intent from the grid tap builds the activity directly, and the looper is idled so
        // work it posts runs before the test reads its state.
        PhotoActivity_Doc p = Robolectric.buildActivity(PhotoActivity_Doc.class, タップ(name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /**
     * A swipe is DOWN, MOVE at the midpoint, then UP, 50 ms apart and all at y=100; from 900 to
     * 100 the MOVE lands at 500.
     */
    static void なぞる(PhotoSurfaceView_Doc v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
    }

    /**
     * The main looper is advanced one second between DOWN and UP so the press counts as a long
     * press, and the newest alert is returned as the item menu.
     */
    static AlertDialog 長押しメニュー(PhotoSurfaceView_Doc v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void カメラから戻ると新しい写真と動画だけが登録地のフォルダにコピーされる() throws Exception {
        // IMG_old is missing and IMG_there keeps its one byte, so only shots after the launch are
        // copied and an existing file is not replaced.
        File folder = 登録地で撮影();

        String[] names = folder.list();
        Arrays.sort(names);
        assertArrayEquals(new String[]{"IMG_1.jpg", "IMG_2.jpg", "IMG_there.jpg", "VID_1.mp4"}, names);
        assertEquals(1, new File(folder, "IMG_there.jpg").length());
    }

    @Test
    public void グリッドの写真をタップするとその写真が開きスワイプで移り回転し終了で戻る() throws Exception {
        登録地で撮影();
        // Three photos and one video make four grid items.
        assertEquals(4, memo.gridview_memo.getAdapter().getCount());

        PhotoActivity_Doc p = 写真を開く("IMG_1.jpg");
        assertEquals("IMG_1.jpg", p.documentFileArrayList.get(Hensu.表示中の写真の番号).getName());

        // Swiping from 90% to 10% of the width moves from IMG_1 to IMG_there; swiping back from
        // x=10 to 90% returns to IMG_1.
        なぞる(p.photoSurfaceView, p.photoSurfaceView.getWidth() * 0.9f, p.photoSurfaceView.getWidth() * 0.1f);
        assertEquals("IMG_there.jpg", p.documentFileArrayList.get(Hensu.表示中の写真の番号).getName());
        なぞる(p.photoSurfaceView, 10, p.photoSurfaceView.getWidth() * 0.9f);
        assertEquals("IMG_1.jpg", p.documentFileArrayList.get(Hensu.表示中の写真の番号).getName());

        // The rotate button asks for landscape and clears flag_縦; quit then finishes with
        // RESULT_OK.
        p.findViewById(R.id.photo_activity_button_kaiten).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        assertFalse(p.photoSurfaceView.flag_縦);

        p.findViewById(R.id.photo_activity_button_quit).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    @Test
    public void 削除で表示中の写真のファイルが消える() throws Exception {
        File folder = 登録地で撮影();
        PhotoActivity_Doc p = 写真を開く("IMG_2.jpg");

        // Menu item 0 deletes after confirmation; once IMG_2 is gone, the shown index lands on
        // IMG_1.
        shadowOf(長押しメニュー(p.photoSurfaceView)).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(folder, "IMG_2.jpg").exists());
        assertEquals("IMG_1.jpg", p.documentFileArrayList.get(Hensu.表示中の写真の番号).getName());
    }

    @Test
    public void 名前の変更で表示中の写真の名前が変わる() throws Exception {
        File folder = 登録地で撮影();
        PhotoActivity_Doc p = 写真を開く("IMG_1.jpg");

        // Item 1 renames. The alert's custom view is the EditText, and the .jpg extension is kept
        // after the typed name.
        shadowOf(長押しメニュー(p.photoSurfaceView)).clickOnItem(1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("富士山");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(folder, "IMG_1.jpg").exists());
        assertTrue(new File(folder, "富士山.jpg").exists());
        assertEquals("富士山.jpg", p.documentFileArrayList.get(Hensu.表示中の写真の番号).getName());
    }

    @Test
    public void 動画をタップするとPicassoVideoActivityがそのUriを再生する() throws Exception {
        登録地で撮影();
        // Tapping the video starts PicassoVideoActivity with its Uri in the video_file_uri extra;
        // building that activity on the same intent must hand the same Uri to its VideoView.
        Intent intent = タップ("VID_1.mp4");
        assertEquals(PicassoVideoActivity.class.getName(), intent.getComponent().getClassName());
        Uri uri = intent.getParcelableExtra("video_file_uri");
        assertTrue(uri.toString().endsWith("VID_1.mp4"));

        PicassoVideoActivity v = Robolectric.buildActivity(PicassoVideoActivity.class, intent).setup().get();
        assertEquals(uri.toString(), shadowOf(v.videoView).getVideoURIString());
    }
}
