/*
 * Deletes the selected items on a background thread, iterating over a copy of fileDataList so that
 * changes to the list during the loop do not disturb the iteration. The refresh and the end of the
 * mode are then posted to the UI thread.
 */
package jp.welrelin.camp.Picasso;

import java.util.ArrayList;

import jp.welrelin.camp.u30b3u30e2u30f3.FileData;

/**
 * PicassoActivity で選択された写真・フォルダを別スレッドで削除し、終わったら一覧を更新して選択モードを終える。
 * activity.flag_finish が立ったら途中で止める。
 */
public class PicassoFileDeleteThread extends Thread {

    PicassoActivity picassoActivity;

    public PicassoFileDeleteThread(PicassoActivity activity) {
        picassoActivity = activity;
    }

    @Override
    public void run() {
        // The stop flag is cleared at the start, so only a stop set during this run takes effect.
        picassoActivity.flag_finish = false;
        for (FileData fileData : new ArrayList<>(picassoActivity.fileDataList)) {
            if (picassoActivity.flag_finish) break;
            if (fileData.selected) {
                picassoActivity.ファイルの削除(fileData.getFile().getAbsolutePath());
            }
        }

        // The UI updates run on the UI thread even when the loop stopped early.
        picassoActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                picassoActivity.写真の表示();
                picassoActivity.onButton選択した項目を削除の終了();
            }
        });
    }
}
