/*
 * Offers three choices for one photo path opened from PhotoActivity: cancel, delete and rename.
 * Delete opens a non-cancelable confirmation AlertDialog whose OK hands the work to
 * photoActivity.photoSurfaceView.削除実行_delete(), so full_path is used only by the rename branch.
 * Rename builds a PhotoFileRenameDialog for full_path, prefills its name field, shows it and then
 * dismisses this chooser, leaving the rename dialog to finish on its own.
 */
package jp.welrelin.camp.Photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.io.File;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class PhotoFileDeleteRenamelDialog extends Dialog implements  View.OnClickListener{

    PhotoActivity photoActivity=null;
    Button Buttonキャンセル=null;
    Button Button削除=null;
    Button Button名前の変更=null;
    String full_path="";
    String name="";

    /**
     * The context must be a PhotoActivity, because it is cast and later used to reach its surface
     * view and system services.
     */
    public PhotoFileDeleteRenamelDialog(Context context,String str) {
        super(context);
        photoActivity=(PhotoActivity) context;
        full_path=str;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ok_cancel_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The product is truncated to int, so a display width of 1080 gives 972 pixels.
        params.width = (int) ((Hensu.ディスプレーの幅 *0.9)); 		//画面サイズの 90% を指定
        getWindow().setAttributes(params);

        Buttonキャンセル=(Button) findViewById(R.id.ok_cancel_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener( this );
        Button削除 =(Button) findViewById(R.id.ok_cancel_dialog_button_delete);
        Button削除.setOnClickListener( this );
        Button名前の変更 =(Button) findViewById(R.id.ok_cancel_dialog_button_rename);
        Button名前の変更.setOnClickListener( this );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by identity, since this one listener is attached to all three.
        if(v==Buttonキャンセル)
        {
            dismiss();
        }
        else if(v==Button削除)
        {
            削除の確認ダイアログ();
        }
        else if(v==Button名前の変更)
        {
            final PhotoFileRenameDialog dlg= new PhotoFileRenameDialog(photoActivity,full_path);

            File file=new File(full_path);

            // A directory keeps its whole name, and a file is passed through
            // Common.ファイル名から拡張子を取り除く; a path that is neither, such as one that no longer exists,
            // leaves the field as the layout provides it.
            if(file.isDirectory()==true) {
                dlg.edit名前.setText(file.getName());
            }
            else if(file.isFile()==true)
            {
                dlg.edit名前.setText(Common.ファイル名から拡張子を取り除く(file.getName()));
            }

            // The keyboard request waits for onShow so that it is made once the rename dialog's
            // window is on screen.
            dlg.setOnShowListener(
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            InputMethodManager keyboard = (InputMethodManager) photoActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            keyboard.showSoftInput(dlg.edit名前,0);
                        }
                    });



            WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
            params.width = (int) ((Hensu.ディスプレーの幅 *0.8)); 		//画面サイズの 80% を指定
            dlg.getWindow().setAttributes(params);

            dlg.show();

            // The chooser closes right after the rename dialog appears, so only the rename dialog
            // stays up.
            dismiss();

        }
        return;

    }

    public void 削除の確認ダイアログ(){
        AlertDialog.Builder builder = new AlertDialog.Builder(photoActivity);
        builder.setTitle("確認");

        String msg="削除します。";
        msg+="<font color=red>";
        msg+="元に戻せません。";
        msg+="</font>";
        msg+="よろしいか？";

        // Html.fromHtml renders the text inside the font tags in red.
        builder.setMessage(Html.fromHtml(msg));

        builder.setPositiveButton("ＯＫ",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                photoActivity.photoSurfaceView.削除実行_delete();
                dismiss();
            }
        });
        builder.setNegativeButton("キャンセル",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();
            }
        });
        // Back and outside taps cannot close the confirmation, so only OK or cancel ends it, and
        // both also dismiss this chooser.
        builder.setCancelable(false);
        builder.show();
    }


}
