/*
 * Full-screen photo viewer that builds a newest-first list of jpg files and hosts a
 * PhotoSurfaceView, which draws from that list. The list and the current index in Hensu.表示中の写真の番号
 * are shared with the view. onPause turns the index back into a path so the same photo can be
 * found again after the list is rebuilt. Quit and Back both return RESULT_OK, the rotate button
 * switches between portrait and landscape, and the delete and rename helpers update MediaStore
 * along with the files.
 */
package jp.welrelin.camp.Photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

import org.apache.commons.io.FilenameUtils;

/**
 * SDK 30 未満の写真の全画面表示。Hensu.写真の保存先 の JPEG を新しい順に並べ、
 * Hensu.表示中の写真のフルファイル名 の写真から表示する（PhotoActivity_Doc のファイル版）。
 */
public class PhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shorthand for the surface view's layout params.
     */
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Created at the end of onCreate, after the list is built, because its constructor picks the
     * starting photo from fileArrayList.
     */
    public PhotoSurfaceView photoSurfaceView = null;

    public FrameLayout frameLayoutMain;

    ImageButton Button終了 = null;
    ImageButton Button回転 = null;

    /**
     * Newest-first jpg files; Hensu.表示中の写真の番号 is an index into this list.
     */
    public ArrayList<File> fileArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("イベント_PhotoActivity", "onCreate");

        // Only the "file" caller builds the list; any other value finishes the activity.
        switch (Hensu.Photoの呼び出し元) {
            case "file":
                写真のリスト作成();
                break;
            default:
                this.finish();
                break;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.photo_activity);

        frameLayoutMain = (FrameLayout) findViewById(R.id.photo_activity_frame_main);

        Button終了 = (ImageButton) findViewById(R.id.photo_activity_button_quit);
        Button終了.setOnClickListener(this);

        Button回転 = (ImageButton) findViewById(R.id.photo_activity_button_kaiten);
        Button回転.setOnClickListener(this);

        photoSurfaceView = new PhotoSurfaceView(this);
        frameLayoutMain.addView(photoSurfaceView, new ViewGroup.LayoutParams(WC, WC));
    }

    /**
     * Rebuilds fileArrayList from Hensu.写真の保存先: jpg files only, newest first.
     */
    public void 写真のリスト作成() {
        fileArrayList.clear();
        // listFiles returns null when the path is not a readable directory, and the list is then
        // left empty.
        File[] files = new File(Hensu.写真の保存先).listFiles();
        if (files == null) return;

        // 更新日時の新しい順に並べる
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order, so the newest file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        for (File f : files) {
            // The extension test ignores case, so "IMG.JPG" is kept; directories and other
            // extensions are skipped.
            if (f.isFile() && FilenameUtils.getExtension(f.getName()).equalsIgnoreCase("jpg")) {
                fileArrayList.add(f);
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d("イベント_PhotoActivity", "onPause");
        // 表示中の写真を Hensu に残す
        if (Hensu.表示中の写真の番号 >= 0 && Hensu.表示中の写真の番号 < fileArrayList.size()) {
            Hensu.表示中の写真のフルファイル名 = fileArrayList.get(Hensu.表示中の写真の番号).getAbsolutePath();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d("イベント_PhotoActivity", "onDestroy");
        fileArrayList.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == Button終了) {
            終了();
        } else if (v == Button回転) {
            // The current orientation is read from the configuration and flag_縦 is set to the
            // requested one; any other orientation value does nothing.
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    photoSurfaceView.flag_縦 = false;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    photoSurfaceView.flag_縦 = true;
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it leaves through 終了 with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            終了();
            return true;
        }
        // Other keys return false as unhandled, without calling super.
        return false;
    }

    public void alert(String str) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("確認");
        dlg.setMessage(str);
        dlg.setNeutralButton("ＯＫ", null);
        dlg.show();
    }

    public void 終了() {
        // The result is RESULT_OK with an empty Intent, whether or not any photo changed.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Deletes the file and its MediaStore row.
     */
    public void ファイルの削除(File file) {
        if (file.exists()) file.delete();
        // The MediaStore row matching the path in _data is removed even when the file was already
        // gone.
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
    }

    /**
     * name is a bare file name, placed next to the old file. The list is rebuilt and the view
     * stays on the renamed photo.
     */
    public void ファイルの名前の変更(final String full_path, String name) {
        File 原 = new File(full_path);
        // Example: full_path /a/b/x.jpg with name y.jpg gives /a/b/y.jpg.
        File after = new File(原.getParent() + "/" + name);
        if (原.exists()) {
            // A failed rename returns early and leaves the list and MediaStore unchanged; a
            // missing source skips the rename but continues.
            if (!原.renameTo(after)) return;
        }
        // Only the old path's MediaStore row is deleted here; no row is added for the new path.
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{full_path});

        // The rebuilt list is sorted again by modification time, so the renamed photo is found by
        // its path rather than kept at its old index.
        写真のリスト作成();
        Hensu.表示中の写真のフルファイル名 = after.getAbsolutePath();
        // 写真の再表示 looks up the new path to set the index, then reloads and draws.
        photoSurfaceView.写真の再表示();
    }
}
