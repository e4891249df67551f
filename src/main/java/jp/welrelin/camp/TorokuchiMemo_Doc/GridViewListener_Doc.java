/*
 * Handles taps and long presses on the photo grid of a registered place. A tap opens a file
 * through the dialog's viewer. A long press marks the cell yellow and asks for confirmation; on OK
 * it deletes the file, drops it from the dialog's list and refreshes the adapter. Both handlers
 * read items through torokuchiMemoDialog.gridViewAdapter, so that adapter must be set before the
 * grid receives events.
 */
package jp.welrelin.camp.TorokuchiMemo_Doc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import androidx.documentfile.provider.DocumentFile;

import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

//登録地の写真リスト表示の時のイベント発生
public class GridViewListener_Doc implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    MainActivity mainActivity = null;
    TorokuchiMemoDialog_Doc torokuchiMemoDialog = null;

    public GridViewListener_Doc(MainActivity mainActivity, TorokuchiMemoDialog_Doc torokuchiMemoDialog) {

        this.mainActivity = mainActivity;
        this.torokuchiMemoDialog = torokuchiMemoDialog;
    }

    @Override
    //タッブされた時のイベントリスナ
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            DocumentFile documentFile = torokuchiMemoDialog.gridViewAdapter.getItem(position);
            // Entries that are not files are ignored on tap.
            if(documentFile.isFile() ){
                torokuchiMemoDialog.ここの写真の表示(documentFile);
            }
    }


    @Override
    //グリッドがロングタッブされた時のイベントリスナ
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final DocumentFile documentFile = torokuchiMemoDialog.gridViewAdapter.getItem(position);
        //選択したビューの色を変える
        final View selectedView = view;
        // The old background is kept so that either button can restore the cell after the yellow
        // highlight.
        final Drawable originalBackground = view.getBackground();
        view.setBackgroundColor(0xffffff00);//黄色


        AlertDialog.Builder builder  = new AlertDialog.Builder(mainActivity);

        builder.setTitle("確認");
        builder.setMessage("写真を削除します。");
        builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedView.setBackground(originalBackground);

                // If the file no longer exists, or delete returns false, the list and the grid
                // stay unchanged.
                if( documentFile.exists()) {

                    if (documentFile.delete()) {//ファイル削除

                        // Removes by the position captured at the long press, so the list must not
                        // change while the confirmation is open.
                        torokuchiMemoDialog.documentFileListImage.remove(position);//リストから削除

                        torokuchiMemoDialog.gridViewAdapter.notifyDataSetChanged();//表示を更新するアダプターへの指示
                    }

                }
            }
        });

        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedView.setBackground(originalBackground);
            }
        });

        // With this set, the back key and outside taps do not close the dialog, so it closes only
        // through its two buttons, and each of them restores the background.
        builder.setCancelable(false);	//どこかタッブしても消えない

        builder.show();

        // Returning true consumes the long press, so onItemClick is not also fired for it.
        return true;
    }
}
