/*
 * Shows one photo at a time from PhotoActivity_Doc.documentFileArrayList, with one
 * PhotoDataThread_Doc per photo that prepares its bitmap, placement and size text. Only the
 * current photo and its two neighbours are started, and the UI thread waits for the current one
 * before drawing. While dragging, ずれ shifts the current image and the neighbour being pulled in;
 * on release the index moves by one if the drag passed a fifth of the width. A long press opens a
 * menu for delete (with confirmation) or rename, and both update the document list and the thread
 * list together so their indexes stay aligned.
 */
package jp.welrelin.camp.Photo_Doc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * PhotoActivity_Doc の写真を1枚ずつ表示する。左右のスワイプで次・前の写真へ移り、長押しで削除・名前の変更。
 * 表示中の写真は Hensu.表示中の写真の番号（documentFileArrayList の番号）で持つ。
 */
public class PhotoSurfaceView_Doc extends SurfaceView implements SurfaceHolder.Callback {

    PhotoActivity_Doc photoActivity;
    public boolean flag_縦 = true;
    /**
     * Entry i belongs to documentFileArrayList entry i; delete and rename change both lists in
     * step.
     */
    public ArrayList<PhotoDataThread_Doc> photoDataThreads = new ArrayList<>();

    float タッチ開始X = 0;
    /**
     * The current horizontal drag offset in pixels; it is 0 when not dragging.
     */
    float ずれ = 0;
    boolean flag_長押し = false;
    Paint paint = new Paint();

    // 長押しでメニュー（削除・名前の変更）
    Runnable 長押し = new Runnable() {
        @Override
        public void run() {
            flag_長押し = true;
            メニュー();
        }
    };

    public PhotoSurfaceView_Doc(PhotoActivity_Doc p) {
        super(p);
        photoActivity = p;
        getHolder().addCallback(this);
        flag_縦 = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

        // タップされた写真から表示する
        Hensu.表示中の写真の番号 = 0;
        // The start index is the entry whose Uri equals Hensu.表示中の写真の_Uri; if none matches it
        // stays 0.
        for (int i = 0; i < p.documentFileArrayList.size(); i++) {
            if (p.documentFileArrayList.get(i).getUri().equals(Hensu.表示中の写真の_Uri)) {
                Hensu.表示中の写真の番号 = i;
            }
        }
        // Threads are only created here; onSizeChanged creates them again and starts loading.
        スレッドの作成();
    }

    // 写真ごとに読込みスレッドを用意する（画面の大きさ・向きが変わったら作り直す）
    void スレッドの作成() {
        // Old threads are dropped without being joined or interrupted, and the new ones begin in
        // state NEW.
        photoDataThreads.clear();
        for (int i = 0; i < photoActivity.documentFileArrayList.size(); i++) {
            photoDataThreads.add(new PhotoDataThread_Doc(photoActivity, photoActivity.documentFileArrayList.get(i), i, 0, flag_縦));
        }
    }

    // 表示中と前後の写真を読み込み、表示中の写真の読込み終了を待つ
    void 写真の読込み() {
        int n = Hensu.表示中の写真の番号;
        for (int i = n - 1; i <= n + 1; i++) {
            // A Thread can be started only once, so only threads still in NEW are started and
            // finished ones keep their result. Example: n = 0 starts threads 0 and 1 and skips -1.
            if (i >= 0 && i < photoDataThreads.size() && photoDataThreads.get(i).getState() == Thread.State.NEW) {
                photoDataThreads.get(i).start();
            }
        }
        try {
            // join blocks the UI thread until the current photo is ready, so 描画 right after it
            // finds that thread finished.
            if (n < photoDataThreads.size()) photoDataThreads.get(n).join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void 描画() {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;// サーフェスがまだない
        canvas.drawColor(Color.BLACK);
        int n = Hensu.表示中の写真の番号;
        写真を描く(canvas, n, ずれ);
        // A left drag (negative) draws the next photo one screen width to the right of the current
        // one, and a right drag draws the previous one on the left. Example: width 1080 and ずれ
        // −300 place the current photo at −300 and the next at 780.
        if (ずれ < 0) 写真を描く(canvas, n + 1, ずれ + Hensu.画面の幅);
        if (ずれ > 0) 写真を描く(canvas, n - 1, ずれ - Hensu.画面の幅);
        getHolder().unlockCanvasAndPost(canvas);
    }

    private void 写真を描く(Canvas canvas, int n, float x) {
        if (n < 0 || n >= photoDataThreads.size()) return;
        PhotoDataThread_Doc t = photoDataThreads.get(n);
        // A thread that is still running, or that finished without a bitmap, is skipped, so a
        // neighbour appears only after it has loaded.
        if (t.isAlive() || t.写真 == null) return;// 読込み中
        // px, py, width and height come from the thread; x only shifts the image sideways.
        canvas.drawBitmap(t.写真, null, new RectF(t.px + x, t.py, t.px + x + t.width, t.py + t.height), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        // The label reads, for example, "3/10" followed by the size text, and it moves with the
        // same shift.
        canvas.drawText((n + 1) + "/" + photoDataThreads.size() + "  " + t.写真のファイルサイズ, x + 20, 60, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Hensu.画面の幅 = w;
        Hensu.画面の高さ = h;
        // A new size makes the earlier results stale, so the threads are rebuilt before the
        // current photo and its neighbours load and draw.
        スレッドの作成();
        写真の読込み();
        描画();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                タッチ開始X = event.getX();
                flag_長押し = false;
                postDelayed(長押し, 800);
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is updated and redrawn on every move so the photo follows the finger.
                ずれ = event.getX() - タッチ開始X;
                if (Math.abs(ずれ) > 20) removeCallbacks(長押し);
                描画();
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(長押し);
                float dx = event.getX() - タッチ開始X;
                // The offset is cleared before the index changes so the next redraw is not
                // shifted.
                ずれ = 0;
                // 画面の幅の1/5以上動かしたら、左へで次の写真、右へで前の写真
                if (!flag_長押し && dx < -getWidth() / 5f && Hensu.表示中の写真の番号 < photoDataThreads.size() - 1) {
                    Hensu.表示中の写真の番号++;
                } else if (!flag_長押し && dx > getWidth() / 5f && Hensu.表示中の写真の番号 > 0) {
                    Hensu.表示中の写真の番号--;
                }
                // Loading runs even when the index did not change; threads already started are not
                // started again.
                写真の読込み();
                描画();
                break;
        }
        return true;
    }

    public void メニュー() {
        new AlertDialog.Builder(photoActivity)
                .setItems(new String[]{"削除", "名前の変更", "キャンセル"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing キャンセル (index 2) only closes the menu.
                        if (which == 0) 削除の確認();
                        else if (which == 1) 名前の変更の入力();
                    }
                }).show();
    }

    void 削除の確認() {
        new AlertDialog.Builder(photoActivity)
                .setTitle("確認")
                .setMessage("削除します。元に戻せません。よろしいか？")
                .setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        削除実行_delete();
                    }
                })
                .setNegativeButton("キャンセル", null)
                .setCancelable(false)
                .show();
    }

    // 表示中の写真を削除して、次の写真（最後なら前の写真）を表示する。最後の1枚なら終了する
    public void 削除実行_delete() {
        int n = Hensu.表示中の写真の番号;
        photoActivity.ファイルの削除(photoActivity.documentFileArrayList.get(n));
        // Deletion happens first; with one photo left the activity ends instead of updating the
        // lists.
        if (photoActivity.documentFileArrayList.size() == 1) {
            photoActivity.終了();
            return;
        }
        photoActivity.documentFileArrayList.remove(n);
        // Both lists drop index n, so thread i still belongs to file i.
        photoDataThreads.remove(n);
        // If the last photo was removed, the index moves to the new last one; otherwise n now
        // names the next photo, whose thread 写真の読込み starts if it is still NEW.
        if (n >= photoDataThreads.size()) Hensu.表示中の写真の番号 = photoDataThreads.size() - 1;
        写真の読込み();
        描画();
    }

    void 名前の変更の入力() {
        final DocumentFile documentFile = photoActivity.documentFileArrayList.get(Hensu.表示中の写真の番号);
        final EditText edit名前 = new EditText(photoActivity);
        // The field shows the name without its extension; the old extension is added back on OK.
        edit名前.setText(Common.ファイル名から拡張子を取り除く(documentFile.getName()));
        new AlertDialog.Builder(photoActivity)
                .setTitle("名前の変更")
                .setView(edit名前)
                .setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String name = edit名前.getText().toString() + "." + Common.ファイル名から拡張子を取得(documentFile.getName());
                        // Rejects an empty name or a name, with extension, that already exists in
                        // the same folder.
                        if (edit名前.getText().toString().equals("") || documentFile.getParentFile().findFile(name) != null) {
                            photoActivity.alert("空白か、同じ名前のファイルがあります。");
                            return;
                        }
                        名前の変更実行(name);
                    }
                })
                .setNegativeButton("キャンセル", null)
                .show();
    }

    // 写真の保存先のパスで名前を変え、新しい名前の DocumentFile に置き換える
    public void 名前の変更実行(String name) {
        int n = Hensu.表示中の写真の番号;
        DocumentFile documentFile = photoActivity.documentFileArrayList.get(n);
        DocumentFile dir = documentFile.getParentFile();
        // The rename uses a file path built from Hensu.写真の保存先 and the document's name, then the
        // DocumentFile is looked up again by the new name in the same parent.
        photoActivity.ファイルの名前の変更(Hensu.写真の保存先 + "/" + documentFile.getName(), name);
        DocumentFile 新 = dir.findFile(name);
        Log.d("Hotodoc内部ストレージ", "名前の変更 " + name);
        // If the new name is not found, both lists stay unchanged.
        if (新 != null) {
            photoActivity.documentFileArrayList.set(n, 新);
            // A new thread replaces the old one because a finished thread cannot be started again
            // for the renamed file.
            photoDataThreads.set(n, new PhotoDataThread_Doc(photoActivity, 新, n, 0, flag_縦));
            写真の読込み();
            描画();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        描画();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        描画();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
