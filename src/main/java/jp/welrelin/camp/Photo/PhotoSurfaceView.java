/*
 * Draws the current photo from PhotoActivity.fileArrayList on a black background, scaled and
 * centered from the screen size stored in Hensu. The index is kept in Hensu.表示中の写真の番号. Swipes move
 * it by one and reload, a held touch opens the delete/rename dialog, and 削除実行_delete removes the
 * photo from disk and from the list. Drawing happens when the surface or its size changes and
 * after each load; before the surface exists, 描画 just returns.
 */
package jp.welrelin.camp.Photo;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * PhotoActivity の写真を1枚ずつ表示する（PhotoSurfaceView_Doc のファイル版）。左右のスワイプで次・前の写真へ、
 * 長押しで PhotoFileDeleteRenamelDialog（削除・名前の変更）。
 */
public class PhotoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    PhotoActivity photoActivity;
    /**
     * True for portrait; set from the configuration at construction and by PhotoActivity's rotate
     * button.
     */
    public boolean flag_縦 = true;

    /**
     * Only the current photo is held, and each move to another photo decodes a new one.
     */
    Bitmap 写真 = null;
    float タッチ開始X = 0;
    boolean flag_長押し = false;
    Paint paint = new Paint();

    /**
     * Posted on touch down with an 800 ms delay; once it runs, flag_長押し stops the release from
     * being taken as a swipe.
     */
    Runnable 長押し = new Runnable() {
        @Override
        public void run() {
            flag_長押し = true;
            new PhotoFileDeleteRenamelDialog(photoActivity, photoActivity.fileArrayList.get(Hensu.表示中の写真の番号).getAbsolutePath()).show();
        }
    };

    public PhotoSurfaceView(PhotoActivity p) {
        super(p);
        photoActivity = p;
        getHolder().addCallback(this);
        flag_縦 = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        写真の再表示();
    }

    // Hensu.表示中の写真のフルファイル名 の写真を表示する（なければ先頭）
    public void 写真の再表示() {
        // Reset to 0 first, so a path that is not in the list falls back to the first photo.
        Hensu.表示中の写真の番号 = 0;
        for (int i = 0; i < photoActivity.fileArrayList.size(); i++) {
            if (photoActivity.fileArrayList.get(i).getAbsolutePath().equals(Hensu.表示中の写真のフルファイル名)) {
                Hensu.表示中の写真の番号 = i;
            }
        }
        写真の読込み();
    }

    void 写真の読込み() {
        // With an empty list, 写真 keeps its old value and nothing is redrawn.
        if (photoActivity.fileArrayList.isEmpty()) return;
        写真 = Common.decodeSampledBitmapFromFile(photoActivity.fileArrayList.get(Hensu.表示中の写真の番号).getAbsolutePath(), 1200, 1200);
        描画();
    }

    public void 描画() {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;// サーフェスがまだない
        canvas.drawColor(Color.BLACK);
        if (写真 != null) {
            // 画面に収まる大きさで中央に
            float 倍率 = Math.min(Hensu.画面の幅 / 写真.getWidth(), Hensu.画面の高さ / 写真.getHeight());
            float w = 写真.getWidth() * 倍率, h = 写真.getHeight() * 倍率;
            float x = (Hensu.画面の幅 - w) / 2, y = (Hensu.画面の高さ - h) / 2;
            canvas.drawBitmap(写真, null, new RectF(x, y, x + w, y + h), paint);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size stored in Hensu is what 描画 uses to fit the photo.
        Hensu.画面の幅 = w;
        Hensu.画面の高さ = h;
        描画();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                タッチ開始X = event.getX();
                flag_長押し = false;
                // Each touch down clears flag_長押し and schedules the long press again.
                postDelayed(長押し, 800);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than 20 px sideways cancels a long press that has not yet run.
                if (Math.abs(event.getX() - タッチ開始X) > 20) removeCallbacks(長押し);
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(長押し);
                // A swipe must go past a fifth of the view width (216 px on a 1080 px view) and
                // stops at the first and last photo; after a long press neither branch runs.
                float dx = event.getX() - タッチ開始X;
                // 左へで次の写真、右へで前の写真
                if (!flag_長押し && dx < -getWidth() / 5f && Hensu.表示中の写真の番号 < photoActivity.fileArrayList.size() - 1) {
                    Hensu.表示中の写真の番号++;
                    写真の読込み();
                } else if (!flag_長押し && dx > getWidth() / 5f && Hensu.表示中の写真の番号 > 0) {
                    Hensu.表示中の写真の番号--;
                    写真の読込み();
                }
                break;
        }
        return true;
    }

    // 表示中の写真を削除して、次の写真（最後なら前の写真）を表示する。最後の1枚なら終了する
    public void 削除実行_delete() {
        int n = Hensu.表示中の写真の番号;
        photoActivity.ファイルの削除(photoActivity.fileArrayList.get(n));
        // The file is deleted before this check, so with one photo the last file is removed too
        // and the activity closes.
        if (photoActivity.fileArrayList.size() == 1) {
            photoActivity.終了();
            return;
        }
        photoActivity.fileArrayList.remove(n);
        // When the removed photo was the last one, step back one; otherwise index n now names the
        // photo that followed it.
        if (n >= photoActivity.fileArrayList.size()) Hensu.表示中の写真の番号 = n - 1;
        写真の読込み();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first frame is drawn once the surface exists; earlier 描画 calls return on a null
        // canvas.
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
