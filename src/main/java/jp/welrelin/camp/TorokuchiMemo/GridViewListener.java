/*
 * Handles taps and long presses on the memo dialog's photo grid, reading entries through
 * torokuchiMemoDialog.gridViewAdapter. A tap on a file passes its absolute path to the dialog's
 * photo display, and taps on folders do nothing. A long press highlights the cell and asks for
 * confirmation. OK then deletes the file from storage, removes the entry from the dialog's list
 * and notifies the adapter.
 */
package jp.welrelin.camp.TorokuchiMemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class GridViewListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    MainActivity mainActivity;
    TorokuchiMemoDialog torokuchiMemoDialog;

    public GridViewListener(MainActivity context, TorokuchiMemoDialog torokuchiMemoDialog) {
        this.mainActivity = context;
        this.torokuchiMemoDialog = torokuchiMemoDialog;
    }



    //クリック*********************************************

    //引数１：クリックされたViewを持つAdapterView
    //引数２：クリックされたView
    //引数３：AdapterView内にあるViewの位置
    //引数４；クリックされた行のID
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //クリックされた位置のファイル情報を取得
        FileData fileData = torokuchiMemoDialog.gridViewAdapter.getItem(position);

        //クリックしたアイテムが、ファイルの場合のみ
        if (fileData.getFile().isFile()){
            //クリックした写真を表示
            torokuchiMemoDialog.ここの写真の表示(fileData.file.getAbsolutePath());
        }


    }


    //長押し*********************************************
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is captured here and reused in the OK callback, so the entry removed is
        // whatever sits at that index when OK is pressed.
        final FileData fileData = torokuchiMemoDialog.gridViewAdapter.getItem(position);

        //①選択状態にするためＵＩを変更
        view.setBackgroundColor(Color.YELLOW);


        AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
        dialog.setTitle("確認");
        dialog.setMessage("写真を削除します。");
        dialog.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //②端末のストレージから削除
                File file = new File(fileData.file.getAbsolutePath());
                // If the file no longer exists, neither storage nor the list is changed.
                if (file.exists()) {
                    file.delete();

                    //③リストから除いてグリッドを更新
                    torokuchiMemoDialog.fileDataListImage.remove(position);
                    torokuchiMemoDialog.gridViewAdapter.notifyDataSetChanged();
                }
            }
        });
        // Cancel only closes the dialog; the yellow set above stays until getView next draws the
        // cell and applies its own background.
        dialog.setNegativeButton("キャンセル", null);
        // Back and outside taps cannot close the dialog, so the user must press OK or cancel.
        dialog.setCancelable(false);
        // 確認ダイアログを表示
        dialog.show();


        // Returning true also keeps onItemClick from running for the same press.
        return true;//長押しを消費する
    }

}
