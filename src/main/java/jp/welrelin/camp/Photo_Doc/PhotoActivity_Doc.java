/*
 * Shows the JPEG photos of a folder picked through the Storage Access Framework in a full-screen
 * PhotoSurfaceView_Doc. onCreate reads the folder Uri from the "dir_Uri" extra, fills
 * documentFileArrayList newest first when Hensu.Photoの呼び出し元 is "file", and then builds the layout
 * and adds the surface view. Hensu.表示中の写真の番号 indexes that list and is read on pause and when state
 * is saved, each time behind a range check. The other methods quit with RESULT_OK, toggle the
 * orientation, restart the activity, or delete and rename files while removing matching MediaStore
 * rows.
 */
package jp.welrelin.camp.Photo_Doc;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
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
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

import org.apache.commons.io.FilenameUtils;

public class PhotoActivity_Doc extends AppCompatActivity implements View.OnClickListener {
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int WP = ViewGroup.LayoutParams.FILL_PARENT;

    /**
     * Created at the end of onCreate; the rotate button keeps its flag_縦 in step with the
     * requested orientation.
     */
    public  PhotoSurfaceView_Doc photoSurfaceView=null;
    public String full_file_name="";


    public android.widget.FrameLayout frameLayoutMain;

    ImageButton Button終了=null;
    ImageButton Button回転=null;

    /**
     * Filled only by 写真のリスト作成_DocumentFile and cleared in onDestroy; positions in it are what
     * Hensu.表示中の写真の番号 refers to.
     */
    public ArrayList<DocumentFile> documentFileArrayList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Log.d("イベント_PhotoActivity","onCreate");

        Uri dir_Uri=getIntent().getParcelableExtra("dir_Uri");

        // finish() does not return early, so with a missing extra or a caller value other than
        // "file" the list stays empty but the layout below is still built.
        if (dir_Uri==null){
            finish();
        }

        switch(Hensu.Photoの呼び出し元){
            case "file":
                if (dir_Uri!=null) 写真のリスト作成_DocumentFile(dir_Uri);
                break;
            default:
                this.finish();
                break;

        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();

        setContentView(R.layout.photo_activity);

        frameLayoutMain =(android.widget.FrameLayout) findViewById(R.id.photo_activity_frame_main);

        Button終了=(ImageButton) findViewById(R.id.photo_activity_button_quit);
        Button終了.setOnClickListener( this );

        Button回転=(ImageButton) findViewById(R.id.photo_activity_button_kaiten);
        Button回転.setOnClickListener( this );

        photoSurfaceView =new PhotoSurfaceView_Doc(this);
        ViewGroup.LayoutParams _layoutParams = new ViewGroup.LayoutParams(WC, WC);
        frameLayoutMain.addView(photoSurfaceView,_layoutParams);


    }



    /**
     * Lists the tree's children, sorts them by lastModified newest first and appends only plain
     * files whose extension is "jpg" in any case, so "A.JPG" is kept while "b.jpeg" or a name with
     * no extension is not. Entries are appended without clearing the list, so a second call for
     * the same folder would list each photo twice.
     */
    public void 写真のリスト作成_DocumentFile(final Uri dir_Uri){



        DocumentFile dir= DocumentFile.fromTreeUri(this,dir_Uri);
        DocumentFile[] fileListArray = dir.listFiles();

        for(DocumentFile s:fileListArray){
                        Log.d("Hotodoc内部ストレージ",s.getName());
        }


        // 更新日時の新しい順に並べる
        Arrays.sort(fileListArray, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // Returning 1 when a is older puts a after b, so times 100 and 200 sort as 200
                // then 100; equal times return 0 and keep their listed order, as Arrays.sort on
                // objects is stable.
                if (((DocumentFile) a).lastModified() < ((DocumentFile) b).lastModified()) {
                    return 1;
                } else if (((DocumentFile)a).lastModified() > ((DocumentFile)b).lastModified()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });



        for(DocumentFile ff:fileListArray){

            if (!ff.isFile()) continue;

            if (FilenameUtils.getExtension(ff.getName()).equalsIgnoreCase("jpg")) {
            documentFileArrayList.add(ff);
                Log.d("Hotodoc内部ストレージ",ff.getName());
            }
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("イベント_PhotoActivity","onRestart");
    }



    @Override
    protected void onStart() {
        super.onStart();
        Log.d("イベント_PhotoActivity","onStart");
    }

    @Override
    protected void onResume() {
        Log.d("イベント_PhotoActivity","onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("イベント_PhotoActivity","onPause");

        // Hensu.表示中の写真の番号 indexes documentFileArrayList and is used only when within its range. The
        // shown photo's Uri is kept in Hensu for use after this activity.
        if (Hensu.表示中の写真の番号 >= 0 && Hensu.表示中の写真の番号 < documentFileArrayList.size())
            Hensu.表示中の写真の_Uri=documentFileArrayList.get(Hensu.表示中の写真の番号).getUri();

        super.onPause();

    }

    @Override
    protected void onStop() {
        Log.d("イベント_PhotoActivity","onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("イベント_PhotoActivity","onDestroy");
        if(photoSurfaceView.photoDataThreads!=null)photoSurfaceView.photoDataThreads.clear();
        if(documentFileArrayList!=null)documentFileArrayList.clear();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        if(v==Button終了)
        {
            Intent intent=new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        else if(v==Button回転)
        {

            // Each tap requests the opposite of the current orientation and sets flag_縦 to true
            // only for portrait; an orientation reported as neither portrait nor landscape changes
            // nothing.
            switch(getResources().getConfiguration().orientation){
                case Configuration.ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    photoSurfaceView.flag_縦=false;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    photoSurfaceView.flag_縦=true;
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with an empty intent, as the quit button does, and consumes the
        // key; any other key returns false without reaching the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent=new Intent();
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }
        return false;
    }

    public void alert(String str) {

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("確認");
        dlg.setMessage(str);
        dlg.setNeutralButton("ＯＫ", null);

        Log.d("イベント", "Showing alert dialog: " + str);

        dlg.show();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The shown photo's Uri path is saved under "full_file_name" only when the index is in
        // range; onRestoreInstanceState reads it back into full_file_name, where getString yields
        // null if nothing was saved.
        if (Hensu.表示中の写真の番号 >= 0 && Hensu.表示中の写真の番号 < documentFileArrayList.size())
            outState.putString("full_file_name",documentFileArrayList.get(Hensu.表示中の写真の番号).getUri().getPath());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        full_file_name=savedInstanceState.getString("full_file_name");
    }



    /**
     * Restarts by setting the starting intent as the result, finishing, and starting a new
     * instance with that same intent.
     */
    public void reload_sample_1() {
        Intent intent=this.getIntent();
        setResult(RESULT_OK, intent);
        this.finish();
        this.startActivity(intent);  // Activityの再起動
    }
    /**
     * The same restart as reload_sample_1, but with transition animations suppressed by
     * overridePendingTransition(0, 0) around finish() and by FLAG_ACTIVITY_NO_ANIMATION on the
     * intent.
     */
    public void reload_sample_2() {

        Intent intent=this.getIntent();

        overridePendingTransition(0, 0);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        setResult(RESULT_OK, intent);
        this.finish();

        overridePendingTransition(0, 0);

        this.startActivity(intent);  // Activityの再起動

    }

    /**
     * Unlike the quit button, this returns the starting intent as the result data.
     */
    public void 終了(){
        setResult(RESULT_OK, getIntent());
        finish();
    }


    /**
     * Removes the document if it exists, then any MediaStore image row whose _data column equals
     * the path part of its Uri; the row delete runs even when the document was already gone.
     */
    public void ファイルの削除(final DocumentFile documentFile){

        if(documentFile.exists()==true)documentFile.delete();

        Log.d("GalleryList","内部");
        //内部ストレージの写真をストレージから削除する
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"_data=?",new String[]{documentFile.getUri().getPath()});

    }




    /**
     * Renames the java.io.File at full_path to name inside the same parent folder, so name must
     * already include any extension, as PhotoFileRenameDialog supplies it. A failed renameTo
     * returns before MediaStore is touched, while a missing source skips the rename but still
     * deletes rows whose _data equals the old path.
     */
    public void ファイルの名前の変更(final String full_path,String name){

        Log.d("GalleryList","内部");

        File 原 = new File(full_path);
        if (原.exists()) {
            File after = new File(原.getParent() + "/" + name);
            if (!原.renameTo(after)) return;
        }

        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"_data=?",new String[]{full_path});

    }
}
