/*
 * Lets the user type a new name for the file or folder at full_path and applies it through
 * PhotoActivity.ファイルの名前の変更. On OK, onClick rebuilds the full new name, adding back the old
 * extension for files, checks the parent folder for a clash, and then either shows an error
 * AlertDialog and stays open, or renames and dismisses. edit名前 is public so the opener can prefill
 * it and request the keyboard before show(), and touches outside the keyboard hide it again.
 */
package jp.welrelin.camp.Photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class PhotoFileRenameDialog extends Dialog implements  View.OnClickListener{

    PhotoActivity photoActivity=null;
    public TextView text名前=null;
    public EditText edit名前=null;
    Button ButtonＯＫ=null;
    Button Buttonキャンセル=null;
    String full_path="";

    private LinearLayout linearLayout = null;
    private InputMethodManager inputMethodManager = null;

    /**
     * As in the chooser, the context must be a PhotoActivity because it is cast; the input method
     * manager is fetched once here for use in onTouchEvent.
     */
    public PhotoFileRenameDialog(Context context,String str) {
        super(context);
        photoActivity=(PhotoActivity) context;
        full_path=str;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_rename_dialog);

        linearLayout = (LinearLayout) findViewById(R.id.file_rename_dialog_linearlayout);
        inputMethodManager = (InputMethodManager)photoActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) ((Hensu.ディスプレーの幅 *0.8));
        getWindow().setAttributes(params);

        text名前=(TextView) findViewById(R.id.file_rename_dialog_text_title);
        edit名前=(EditText) findViewById(R.id.file_rename_dialog_edit_name);
        ButtonＯＫ =(Button) findViewById(R.id.file_rename_dialog_button_ok);
        ButtonＯＫ .setOnClickListener( this );
        Buttonキャンセル=(Button) findViewById(R.id.file_rename_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener( this );

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // キーボード以外の部分をタッチした時にバーチャルキーボードを隠す

        inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Focus moves to the layout so the EditText gives it up, and returning false leaves the
        // touch unconsumed.
        linearLayout.requestFocus();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        if(v==ButtonＯＫ)
        {

            Editable editable = edit名前.getText();

            File oldfile=new File(full_path);
            String fname=oldfile.getName();
            String newfname=editable.toString();

            boolean flag_的重複=false;


            // Only files get an extension appended, taken from Common.ファイル名から拡張子を取得 on the old
            // name: if that gives "jpg", typing "trip" yields "trip.jpg", while a folder takes the
            // typed text unchanged.
            if(oldfile.isFile()==true)newfname=newfname+"."+ Common.ファイル名から拡張子を取得(fname);


            // The clash scan runs only when the name changes, so re-entering the same name goes
            // straight to the rename; matching is exact and case-sensitive against every entry in
            // the parent folder, files and folders alike.
            if (fname.equals(newfname)==false) {
                File[] filelist=oldfile.getParentFile().listFiles();
                for(File temp: filelist){
                    if (temp.getName().equals(newfname)) {
                        flag_的重複=true;
                        break;
                    }
                }
            }


            // The empty check tests the raw text rather than newfname, so an empty entry for a
            // file is rejected even though newfname already holds the dot and extension; it also
            // takes priority over a clash.
            if (editable.toString().equals("")){
                final AlertDialog.Builder ad = new AlertDialog.Builder(photoActivity);
                ad.setTitle("入力エラー");
                ad.setMessage("空白です。入力してください。");
                ad.setCancelable(false);
                ad.setPositiveButton("ＯＫ", null);
                ad.show();
            }
            else if (flag_的重複==true){
                final AlertDialog.Builder ad = new AlertDialog.Builder(photoActivity);
                ad.setTitle("入力エラー");
                if(oldfile.isDirectory()) {
                    ad.setMessage("同じ名前のフォルダがあります。名前を変更してください。");
                }
                else{
                    ad.setMessage("同じ名前のファイルがあります。名前を変更してください。");
                }
                ad.setCancelable(false);
                ad.setPositiveButton("ＯＫ", null);
                ad.show();
            }
            else{

                // The dialog is dismissed only when the rename call returns normally; an
                // IllegalArgumentException leaves it open behind the error alert so the user can
                // edit the name and retry.
                try{

                    photoActivity.ファイルの名前の変更(full_path,newfname);
                    dismiss();
                }
                catch(java.lang.IllegalArgumentException e){
                    AlertDialog.Builder ad = new AlertDialog.Builder(photoActivity);
                    ad.setTitle("エラー");
                    ad.setMessage("名前がが正しくありません。");
                    ad.setCancelable(false);
                    ad.setPositiveButton("ＯＫ", null);
                    ad.show();
                }
            }
        }
        else if(v==Buttonキャンセル)
        {
            dismiss();
        }
        return;

    }
}
