/*
 * Dialog that captures the item's File when it is built. On OK it checks the typed name, appends
 * the old extension for files, checks for a clash in the same folder, then has the activity rename
 * the file on disk, update the database, refresh the grid and end the mode before closing. Input
 * errors show a separate alert and leave this dialog open.
 */
package jp.welrelin.camp.Picasso;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;

/**
 * PicassoActivity で選択された1項目の名前の変更。呼び出し元が edit名前 に名前（ファイルは拡張子なし）を入れてから show する。
 * ファイルは元の拡張子を付け直し、ギャラリーのデータベースも書き換える。
 */
public class PicassoFileRenameDialog extends Dialog implements View.OnClickListener {

    PicassoActivity picassoActivity;
    File oldfile;
    public EditText edit名前 = null;
    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;

    public PicassoFileRenameDialog(PicassoActivity activity, List<FileData> fileDataList, int no) {
        super(activity);
        picassoActivity = activity;
        // The File is captured now, so later changes to the list do not change the target.
        oldfile = fileDataList.get(no).getFile();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_rename_dialog);

        edit名前 = (EditText) findViewById(R.id.file_rename_dialog_edit_name);
        ButtonＯＫ = (Button) findViewById(R.id.file_rename_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル = (Button) findViewById(R.id.file_rename_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ButtonＯＫ) {
            String newfname = edit名前.getText().toString();
            if (newfname.equals("")) {
                エラー("空白です。入力してください。");
                return;
            }
            // Folders keep the typed name as it is; for files the old extension is appended when
            // one is returned. Example: old photo.jpg and typed trip give trip.jpg.
            String ext = oldfile.isFile() ? Common.ファイル名から拡張子を取得(oldfile.getName()) : null;
            if (ext != null) newfname = newfname + "." + ext;

            File newfile = new File(oldfile.getParentFile(), newfname);
            // Keeping the current name skips the clash check; any other name that already exists
            // in the folder is rejected.
            if (!newfname.equals(oldfile.getName()) && newfile.exists()) {
                エラー("同じ名前があります。名前を変更してください。");
                return;
            }

            // Both calls get the old absolute path; the database step also gets the new full path.
            picassoActivity.ファイル名の変更(oldfile.getAbsolutePath(), newfname);
            picassoActivity.名前の変更_データベースの変更(oldfile.getAbsolutePath(), newfname, newfile.getAbsolutePath());
            picassoActivity.写真の表示();
            // A rename ends the mode the same way deletion does.
            picassoActivity.onButton選択した項目を削除の終了();
            dismiss();
        } else if (v == Buttonキャンセル) {
            dismiss();
        }
    }

    private void エラー(String message) {
        AlertDialog.Builder ad = new AlertDialog.Builder(picassoActivity);
        ad.setTitle("入力エラー");
        ad.setMessage(message);
        // Not cancelable, so the user must press OK.
        ad.setCancelable(false);
        ad.setPositiveButton("ＯＫ", null);
        ad.show();
    }
}
