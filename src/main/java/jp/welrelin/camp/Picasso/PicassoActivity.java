/*
 * Shows the photos and videos in the folder named by Hensu.写真の保存先 as a grid, starts the system
 * camera, and lets the user select, rename and delete entries. onCreate sets that folder from the
 * intent extras and wires the views, then 写真の表示 rebuilds fileDataList and a new PicassoAdapter
 * from the folder; the camera and PhotoActivity result branches call it again. A long press enters
 * a selection mode held in the static Hensu.flag_削除項目の選択 together with the local count 削除項目数, and
 * these decide which buttons show and whether a tap toggles a mark or opens the file.
 * onActivityResult also takes storage-tree grants: it stores the URI in Hensu and in shared
 * preferences and then starts the camera again. The helpers at the end work on files, on
 * MediaStore records and on a DocumentFile path within the granted tree.
 */
package jp.welrelin.camp.Picasso;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.welrelin.camp.Photo.PhotoActivity;
import jp.welrelin.camp.R;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * Acts as its own grid item-click, item long-click and button listener; onClick tells the buttons
 * apart by comparing references with the fields assigned in onCreate.
 */
public class PicassoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener{

    // Activity
    PicassoActivity picassoActivity = null;

    // Button
    public TextView TextViewPath = null;
    GridView GridView写真     = null;
    public ImageButton Buttonカメラ             = null;
    public ImageButton Button戻る             = null;
    public ImageView imageView写真         = null;

    // 写真
    public PicassoAdapter picassoAdapter = null;

    // デバイス
    public int screen_width  = 0;
    /**
     * With screen_width, this is filled only in onWindowFocusChanged from the measured
     * picasso_activity_text_linear_layout view, so both read 0 until the window first gains focus.
     */
    public int screen_height = 0;
    /**
     * Set once in onCreate: it becomes false only for landscape, and any other reported
     * orientation keeps the default true.
     */
    boolean flag_縦 = true;

    // ファイル
    List<FileData> fileDataList = new ArrayList<>();

    /**
     * Number of items marked selected, kept in step with FileData.selected by the tap, long-press
     * and select-all handlers; a tap shows the rename button only when this count is exactly 1.
     */
    private int  削除項目数 = 0;
    /**
     * Toggle state for onButton全選択: false means the next press selects everything and true means
     * it clears everything; each long press that enters selection mode resets it to false.
     */
    private boolean flag_全選択 = false;
    public Button Button選択した項目を削除 = null;
    public Button Button名前の変更        = null;
    public Button Button選択した項目を削除の終了 = null;
    public Button Button全選択 = null;

    /**
     * ディレクトリを削除_再帰_内部 reads this before every step and in its loop condition; once it is true, the
     * recursive delete stops and leaves whatever it has not yet removed.
     */
    public boolean flag_finish = false;

    // カメラ
    public static final int RESULT_CAMERA             = 1010;
    /**
     * Request codes that onActivityResult matches to tell which launched activity is returning.
     */
    public static final int RESULT_CAMERA_INTENT      = 1020;
    public static final int RESULT_CAMERA_SYSTEM      = 1030;
    /**
     * PicassoVideoActivity is started with RESULT_VIDEO, but no onActivityResult branch matches
     * it, so coming back from the video player leaves the grid as it was.
     */
    public static final int RESULT_VIDEO              = 1040;
    public static final int RESULT_PHOTO_PicassoActivity = 1050;

    public int 最後に撮られた写真のID   = 0;
    public Date 最後に撮られた写真の日付 = null;

    // アクセス許可
    public static final int REQUEST_CREATE_FOLDER_SD_CARD_24_29 = 1070;
    /**
     * PicassoOpenTreeClickListener's folder pick comes back under this code.
     */
    public static final int REQUEST_CREATE_FOLDER_SD_CARD_23    = 1080;

    private Uri cameraUri;

    // 引数
    int id=0;
    /**
     * name and from, like id, come from the launching intent's extras in onCreate; from picks
     * which folder under Hensu.Gacoolフォルダ becomes Hensu.写真の保存先.
     */
    String name="";
    String from="";

    //***********************************************************************************************
    // OnCreate
    //***********************************************************************************************
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the delete dialog's anonymous listener can pass the activity to
        // PicassoFileDeleteThread.
        picassoActivity = this;
        // The full-screen flag and the hidden action bar are both applied before setContentView
        // inflates the layout.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );//全画面表示
        getSupportActionBar().hide();
        setContentView(R.layout.picasso_activity);

        // 引数の受取と設定
        Bundle extras = getIntent().getExtras();
        // Without extras finish() is requested, but finish() only schedules the close, so the rest
        // of onCreate still runs and lists whatever folder Hensu.写真の保存先 already names.
        if (extras != null) {
            // 駅のID、駅名を取得する
            id     = extras.getInt("eki_id");
            // If from is EkiWebActivity and eki_name is absent, trim() below throws on null, the
            // catch prints the trace and the save folder stays unchanged.
            name   = extras.getString("eki_name");

            try {

                from = extras.getString("from");
                if( from != null ){
                    // Example: id 12 and name " Tokyo " give Hensu.Gacoolフォルダ +
                    // "/camp/Camera/12_Tokyo", because trim removes only the outer spaces of the
                    // name.
                    if( from.equals("EkiWebActivity")){
                        // 写真の保存先をセットする（駅ID_駅名）
                        Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/" + id + "_" + name.trim();
                    }
                    else {
                        // For TorokuchiMemoDialog only the id is used, e.g. id 5 gives
                        // Hensu.Gacoolフォルダ + "/camp/Camera/torokuchi/5"; any other from value, or
                        // none, leaves Hensu.写真の保存先 unchanged.
                        if(from.equals("TorokuchiMemoDialog")){
                            Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/torokuchi/" + id;
                        }
                    }
                }
            }
            catch (Exception ec){
                ec.printStackTrace();
            }
        } else {
            finish();
        }

        // GridView（写真の一覧を表す）
        GridView写真  = (GridView) findViewById(R.id.picasso_activity_gridview_photo);
        // One handler serves both taps and long presses; the shared selection flag decides in
        // onItemClick whether a tap toggles a mark or opens the file.
        GridView写真.setOnItemClickListener(this);
        GridView写真.setOnItemLongClickListener(this);

        // TextView（写真の保存先を表す）
        TextViewPath = (TextView) findViewById(R.id.picasso_activity_text_view_path);

        // ImageButton（カメラ）
        Buttonカメラ = (ImageButton) findViewById(R.id.picasso_activity_button_camera);
        Buttonカメラ.setOnClickListener(this);

        // ImageButton（戻る）
        Button戻る = (ImageButton) findViewById(R.id.picasso_activity_button_home);
        Button戻る.setOnClickListener(this);

        // ImageView（写真）
        imageView写真 = (ImageView) findViewById(R.id.picasso_activity_image_view_photo);

        // デバイスの向きが横向きか縦向きかを調べる
        int orientation = getResources().getConfiguration().orientation;
        // Portrait gets 2 columns and landscape 4, set only here; for any other orientation the
        // grid keeps the column count from its layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("SurfaceView_photo", "縦向き");
            flag_縦 = true;
            GridView写真.setNumColumns(2);
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("SurfaceView_photo", "横向き");
            flag_縦 = false;
            GridView写真.setNumColumns(4);
        }

        // Button（削除）
        Button選択した項目を削除 = (Button)findViewById(R.id.picasso_activity_button_delete);
        Button選択した項目を削除.setOnClickListener(this);

        // Button（名前の変更）
        Button名前の変更 = (Button)findViewById(R.id.picasso_activity_button_rename);
        Button名前の変更.setOnClickListener(this);

        // Button（全選択）
        Button全選択 = (Button)findViewById(R.id.picasso_activity_button_select_all);
        Button全選択.setOnClickListener(this);

        // Button（選択した項目を削除の終了）
        Button選択した項目を削除の終了 = (Button)findViewById(R.id.picasso_activity_button_delete_end);
        Button選択した項目を削除の終了.setOnClickListener(this);

        // The selection buttons start hidden unless the static Hensu.flag_削除項目の選択 is already true;
        // onDestroy clears that flag.
        if (!Hensu.flag_削除項目の選択) {
            Button選択した項目を削除.setVisibility(View.GONE);
            Button名前の変更.setVisibility(View.GONE);
            Button全選択.setVisibility(View.GONE);
            Button選択した項目を削除の終了.setVisibility(View.GONE);
        }

        // Both the path label and the grid read Hensu.写真の保存先 as it was set above.
        TextViewPath.setText(Hensu.写真の保存先);
        写真の表示();
    }

    //***********************************************************************************************
    // onRestart
    //***********************************************************************************************
    protected void onRestart() {
        super.onRestart();
        Log.d("イベント","onRestart");
    }
    // onStart
    protected void onStart() {
        super.onStart();
        Log.d("イベント","onStart");
    }
    // onResume
    protected void onResume() {
        Log.d("イベント","onResume");
        super.onResume();
    }
    // onPause
    protected void onPause() {
        Log.d("イベント","onPause");
        super.onPause();
    }
    // onStop
    protected void onStop() {
        Log.d("イベント","onStop");
        super.onStop();
    }
    // onDestroy
    protected void onDestroy() {
        // Clears the static selection flag so that a later instance of this activity starts
        // outside selection mode.
        Hensu.flag_削除項目の選択 = false;
        Log.d("イベント","onDestroy");
        super.onDestroy();
    }

    //***********************************************************************************************
    // onActivityResult
    //   カメラから写真を受け取る
    //***********************************************************************************************
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This branch does not check resultCode, so even a cancelled camera session runs the move
        // step and relists the folder.
        if( requestCode == RESULT_CAMERA_SYSTEM ) {

            Log.d("写真の保存先","Picasso "+Hensu.写真の保存先);

            // The object is created only for what its constructor does, and that finishes before
            // 写真の表示 relists the save folder.
            new MovePhotoToDirecotry(this);
            写真の表示();
        }
        // 写真
        else if( resultCode == RESULT_OK && requestCode == RESULT_PHOTO_PicassoActivity ) {
            // PhotoActivity returned RESULT_OK, so the grid is rebuilt from the folder's current
            // contents.
            写真の表示();
        }
        // sdカード
        else if( resultCode == RESULT_OK && requestCode == REQUEST_CREATE_FOLDER_SD_CARD_24_29 ) {
            // A null data intent changes nothing, and the camera is not started again.
            if( data != null ) {
                // The granted tree URI goes into the static Hensu.sd_card_uri, is made persistable
                // so access survives restarts, and is saved under the key sd_card_uri in the
                // キャンプ場マップ preferences.
                Hensu.sd_card_uri = data.getData();

                // 永続的なURI権限を取得
                getContentResolver().takePersistableUriPermission( Hensu.sd_card_uri , (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                // URIを保存
                //------------------------
                SharedPreferences prefs = getSharedPreferences("キャンプ場マップ", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                if( Hensu.sd_card_uri != null){
                    editor.putString("sd_card_uri", Hensu.sd_card_uri.toString() );
                }

                // commit writes synchronously, so the URI is stored before the camera starts
                // below.
                editor.commit();
                //------------------------

                // 外部ストレージへのアクセス許可フラグを設定する
                Hensu.flag_外部ストレージへのアクセス許可 = true;

                // カメラを起動する
                onButtonカメラ();
            }
        }
        else if( resultCode == RESULT_CANCELED && requestCode == REQUEST_CREATE_FOLDER_SD_CARD_24_29 ) {
            // Declining the picker clears the in-memory URI and the access flag; the value already
            // saved in preferences is left untouched.
            alert("カメラを使用するには、許可が必要です。");
            Hensu.sd_card_uri = null;

            // 外部ストレージへのアクセス許可フラグを設定する
            Hensu.flag_外部ストレージへのアクセス許可 = false;
        }
        else if( resultCode == RESULT_OK && requestCode == REQUEST_CREATE_FOLDER_SD_CARD_23 ) {
            if( data != null ) {
                Hensu.sd_card_uri = data.getData();

                // 外部ストレージの選択に失敗していないかのチェック
                String s = Hensu.sd_card_uri.getLastPathSegment();
                // Java's split drops trailing empty strings, so a last path segment such as "VOL:"
                // yields one element while "VOL:DCIM" yields two; only the one-element case keeps
                // the URI.
                String[] array = s.split(":");
                if( array.length == 1 ){

                    // 永続的なURI権限を取得
                    getContentResolver().takePersistableUriPermission( Hensu.sd_card_uri , (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                    // URIを保存
                    //------------------------
                    SharedPreferences prefs = getSharedPreferences("キャンプ場マップ", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    if( Hensu.sd_card_uri != null){
                        editor.putString("sd_card_uri", Hensu.sd_card_uri.toString() );
                    }

                    editor.commit();
                    //------------------------
                    // 外部ストレージへのアクセス許可フラグを設定する
                    Hensu.flag_外部ストレージへのアクセス許可 = true;
                }
                else {
                    // Any other choice drops the URI and the access flag, yet the camera is
                    // started below in both cases.
                    Hensu.flag_外部ストレージへのアクセス許可 = false;
                    Hensu.sd_card_uri = null;
                }

                // カメラを起動する
                onButtonカメラ();
            }
        }
        else if( resultCode == RESULT_CANCELED && requestCode == REQUEST_CREATE_FOLDER_SD_CARD_23 ) {
            // Same cleanup as the cancel branch of the other picker request.
            alert("カメラを使用するには、許可が必要です。");
            Hensu.sd_card_uri = null;

            // 外部ストレージへのアクセス許可フラグを設定する
            Hensu.flag_外部ストレージへのアクセス許可 = false;
        }
    }

    //**********************************************************************************************
    // onItemClick
    //   Gridview内の写真がクリックさせたら呼ばれる
    //**********************************************************************************************
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Exceptions from either branch, such as a position outside fileDataList, are caught and
        // dropped, so a failed tap has no effect.
        try
        {
            // 項目の削除
            //------------------------------------------------------------------------------------
            if (Hensu.flag_削除項目の選択) {
                // In selection mode a tap flips the item's selected flag, repaints the tapped view
                // white or in the highlight color, and adjusts the count; reaching 0 does not
                // leave selection mode.
                if (fileDataList.get(position).selected) {
                    fileDataList.get(position).selected = false;
                    view.setBackgroundColor(Color.WHITE);
                    削除項目数 = 削除項目数 - 1;
                } else {
                    fileDataList.get(position).selected = true;
                    view.setBackgroundColor(0xffff0000);
                    削除項目数 = 削除項目数 + 1;
                }

                // 選択された項目数に応じて、「名前の変更ボタン」の表示・非表示を変更する
                if ( 削除項目数==1 ) {
                    // Example: with two items selected the count is 2 and rename is hidden;
                    // deselecting one brings it to 1 and rename shows again.
                    Button名前の変更.setVisibility(View.VISIBLE);
                } else {
                    Button名前の変更.setVisibility(View.GONE);
                }
            }
            // クリックされた写真を表示する
            //----------------------------------- ------------------------------------------------
            else {

                // Outside selection mode the tapped file is opened; the adapter was built over
                // fileDataList, so its positions match the grid's.
                FileData photoData = picassoAdapter.getItem(position);

                // ファイルの拡張子を取得する
                String 拡張子 = PicassoMoveCommon.ファイル名から拡張子を取得(photoData.getFile().getAbsolutePath());

                // Only the extensions mp4 and 3gp, compared exactly, open PicassoVideoActivity;
                // every other listed file, including jpg and jpeg, goes to PhotoActivity.
                if( 拡張子.equals("mp4") || 拡張子.equals("3gp") ){

                    // 動画再生アクティビティを起動する
                    Intent intent = new Intent(this,PicassoVideoActivity.class);

                    // The path is passed both as the full_file_name extra and through the static
                    // Hensu.表示中の写真のフルファイル名.
                    Hensu.表示中の写真のフルファイル名 = photoData.getFile().getAbsolutePath();
                    intent.putExtra("full_file_name",Hensu.表示中の写真のフルファイル名);

                    startActivityForResult(intent, RESULT_VIDEO);
                }
                else {

                    // 写真の表示
                    //画像指定で写真を非表示
                    imageView写真.setVisibility(View.GONE);
                    // No extras go with the PhotoActivity intent; the path and the value "file"
                    // are placed in Hensu fields just before the start.
                    Hensu.表示中の写真のフルファイル名 = photoData.getFile().getAbsolutePath();

                    Hensu.Photoの呼び出し元 = "file";

                    Intent intent = new Intent(this,PhotoActivity.class);
                    startActivityForResult(intent,RESULT_PHOTO_PicassoActivity);
                }
            }
        }
        catch (Exception e){
            e.getStackTrace();
        }
    }

    //**********************************************************************************************
    // onItemLongClick
    //   Gridview内の写真がロングークリックされたら呼ばれる（削除項目の選択モードへ）
    //**********************************************************************************************
    // 引数 : int position
    //        ロングクリックされた写真の位置（何番目の写真がクリックされたか）
    // 戻り値 : boolean（選択モードに入った場合はtrue）
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

        // 削除項目の選択モードなら、何もしない
        if (Hensu.flag_削除項目の選択) {
            // When selection mode is already on, the long press is reported as not consumed and
            // changes nothing.
            return false;
        }

        // 全項目を未選択に戻す
        for (FileData photoData : fileDataList) {
            // Every mark is cleared so that only the pressed item ends up selected, which matches
            // the count of 1 set below.
            photoData.selected = false;
        }

        // ロングタッチした項目を選択済みにする
        FileData photoData = picassoAdapter.getItem(position);

        //------------------------
        // 選択した項目数を設定
        //------------------------
        削除項目数 = 1;

        //------------
        // 選択モード
        //------------
        Hensu.flag_削除項目の選択 = true;
        // Entering selection mode resets select-all, shows the four selection buttons and hides
        // camera and back, the reverse of onButton選択した項目を削除の終了.
        flag_全選択 = false;

        Button選択した項目を削除.setVisibility(View.VISIBLE);
        Button名前の変更.setVisibility(View.VISIBLE);
        Button全選択.setVisibility(View.VISIBLE);
        Button選択した項目を削除の終了.setVisibility(View.VISIBLE);
        Buttonカメラ.setVisibility(View.GONE);
        Button戻る.setVisibility(View.GONE);

        photoData.selected = true;
        // Only the pressed view is recoloured directly; returning true marks the long press as
        // consumed.
        view.setBackgroundColor(0xffff0000);

        return true;
    }



    //**********************************************************************************************
    // 写真の表示
    //**********************************************************************************************
    public void 写真の表示 () {

         // フィルターの作成
        final FilenameFilter imageFilter = new FilenameFilter() {
            // The filter applies only to entries inside subfolders, and top-level files are added
            // unfiltered; endsWith is case-sensitive and checks for no dot, so "a.JPG" is rejected
            // while "ajpg" passes.
            public boolean accept(File dir, String name) {
                // jpeg・jpg・mp4・3gpのみを表示する
                return ((name.endsWith("jpg")||name.endsWith("jpeg")||name.endsWith("mp4")||name.endsWith("3gp")));
            }
        };


        // Any exception while listing is caught and dropped; the list keeps whatever was added so
        // far and no new adapter is set.
        try {
            // 初期化
            fileDataList.clear();

            // 写真の保存先フォルダ内のファイルを取得する
            File dir = new File(Hensu.写真の保存先);

            // listFiles gives null when the path is not a readable directory, and the method then
            // returns with the list emptied; otherwise the reversed natural File order sorts
            // pathnames descending, so "IMG_0002.jpg" comes before "IMG_0001.jpg".
            File[] files = dir.listFiles();

            if(files ==null)
                return;

            // 逆順に
            Arrays.sort(files, Collections.reverseOrder());

            // 写真の保存先フォルダ内のファイルを一覧に追加する
            for(int i=0;i<files.length;i++){

                // 写真データの保存先がフォルダの場合
                if(files[i].isDirectory() ){

                    // フォルダの中のファイルを取得する
                    File[] files_dir = files[i].listFiles(imageFilter);
                    // Only one level of subfolders is read. Deeper folders are skipped unless
                    // their names pass the filter. A subfolder that cannot be listed is skipped.
                    if(files_dir == null)
                        continue;
                    // A subfolder's files are appended in the order listFiles returns them,
                    // unsorted, at the subfolder's place in the reversed sequence.
                    for(int j=0;j<files_dir.length;j++){

                        // 取得したファイルの配列に、ファイルを追加する
                        fileDataList.add(new FileData(files_dir[j].getName(),files_dir[j]) );
                        Log.d("files_dir",files_dir[j].getName()+"");
                    }
                }
                // 写真データの保存先がファイルの場合
                else{
                    // 取得したファイルの配列に、ファイルを追加する
                    fileDataList.add(new FileData(files[i].getName(),files[i]) );
                }
            }

            // アダプタを作成する
            picassoAdapter = new PicassoAdapter(this, getApplicationContext(), R.layout.picasso_activity_adapter, fileDataList);

            // アダプタに適用する
            GridView写真.setAdapter(picassoAdapter);
        }
        catch (Exception e){
            e.getStackTrace();
        }
    }

    //**********************************************************************************************
    // onButtonカメラ
    //   Buttonカメラを押したら呼ばれる
    //**********************************************************************************************
    // 引数 : -
    // 戻り値 : -
    public void onButtonカメラ() {

        // 最後に撮られた写真の日付を設定する
        Hensu.最後に撮られた写真の日付 = new Date();

        //最後に撮られた写真のIDを取得
        Hensu.最後に撮られた写真のID = Kansu.最後に撮られた写真のIDを取得(this);

        // The current time and the value from Kansu.最後に撮られた写真のIDを取得 are stored in Hensu before the
        // still-image camera starts; its return is handled under RESULT_CAMERA_SYSTEM.
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        startActivityForResult(intent, RESULT_CAMERA_SYSTEM);
    }

    //**********************************************************************************************
    // onClick
    //   アクティビティ内のボタンを押したら呼ばれる
    //**********************************************************************************************
    // 引数 : View v
    //        クリックされたButton
    // 戻り値 : -
    public void onClick(View v) {

        // カメラ
        if (v == Buttonカメラ) {
            onButtonカメラ();
        }
        // 戻る
        else if (v == Button戻る) {
            onButton戻る();
        }
        // 削除
        else if (v == Button選択した項目を削除) {
            onButton選択した項目を削除();
        }
        // 名前の変更
        else if (v == Button名前の変更) {
            onButton名前の変更();
        }
        // 全選択
        else if (v == Button全選択) {
            onButton全選択();
        }
        // 選択した項目を削除の終了
        else if (v == Button選択した項目を削除の終了) {
            onButton選択した項目を削除の終了();
        }
    }

    //**********************************************************************************************
    // onButton戻る
    //   Buttonを押したら呼ばれる（ホーム画面に戻る）
    //**********************************************************************************************
    // 引数 : -
    // 戻り値 : -
    public void onButton戻る () {

        // Returns RESULT_OK with an empty intent; the BACK key path in onKeyDown also attaches
        // full_folder_path, and this path does not.
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    //**********************************************************************************************
    // onButton選択した項目を削除
    //   Buttonを押したら呼ばれる
    //**********************************************************************************************
    // 引数 : -
    // 戻り値 : -
    public void onButton選択した項目を削除 () {

        // 確認メッセージの表示（ダイアログ)
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("確認");
        // Html.fromHtml renders the font tag, so the warning part of the message appears in red.
        builder.setMessage(Html.fromHtml("完全に削除します。<font color=red>元に戻せません。</font>よろしいか？"));
        builder.setPositiveButton("ＯＫ", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {

                // 写真の削除
                PicassoFileDeleteThread deleteThread = new PicassoFileDeleteThread(picassoActivity);
                // OK hands the deletion to PicassoFileDeleteThread together with this activity;
                // this listener itself does not end selection mode.
                deleteThread.start();

            }
        });
        builder.setNegativeButton("キャンセル", new android.content.DialogInterface.OnClickListener() {
            // Cancel leaves selection mode entirely, as onButton選択した項目を削除の終了 does: the buttons
            // revert, every mark is cleared and the grid redraws.
            public void onClick(android.content.DialogInterface dialog, int whichButton) {

                // 削除項目の選択を終了する
                Button選択した項目を削除.setVisibility(View.GONE);
                Button名前の変更.setVisibility(View.GONE);
                Button全選択.setVisibility(View.GONE);
                Button選択した項目を削除の終了.setVisibility(View.GONE);

                Buttonカメラ.setVisibility(View.VISIBLE);
                Button戻る.setVisibility(View.VISIBLE);

                // 選択を全てクリアする
                for(FileData photoData:fileDataList){
                    photoData.selected = false;
                }

                // 写真の一覧を更新する
                Hensu.flag_削除項目の選択 = false;
                picassoAdapter.notifyDataSetChanged();
            }
        });

        // A non-cancelable dialog closes only through OK or キャンセル.
        builder.setCancelable(false);
        builder.show();
    }

        //**********************************************************************************************
    // onButton名前の変更
    //**********************************************************************************************
    public void onButton名前の変更 ()
    {
        // Starts at 0 and takes the lowest selected index; a tap shows the rename button only when
        // exactly one item is selected.
        int 選択されたフォルダの配列番号 = 0;

        // 削除項目のチェック
        // （選択された位置を調べるため）
        for (int i= 0; i<fileDataList.size(); i++) {
            if (fileDataList.get(i).selected) {
                選択されたフォルダの配列番号 = i;
                break;
            }
        }

        // ダイアログを表示する
        if (fileDataList.get(選択されたフォルダの配列番号) != null) {
            // The dialog receives the whole list and the index, not just the single item.
            PicassoFileRenameDialog photoFolderRenameDialog = new PicassoFileRenameDialog(this, fileDataList, 選択されたフォルダの配列番号);

            // 名前をセットする
            if (fileDataList.get(選択されたフォルダの配列番号).getFile().isDirectory()) {// ディレクトリであること
                // A folder shows its full name, and a file shows its name without the extension
                // via Common.ファイル名から拡張子を取り除く, so only the base name is edited.
                photoFolderRenameDialog.edit名前.setText(fileDataList.get(選択されたフォルダの配列番号).getFile().getName());
            } else if (fileDataList.get(選択されたフォルダの配列番号).getFile().isFile()) {// ファイルであること

                // ファイルの名前から拡張子を取り除く
                String ファイル名 = Common.ファイル名から拡張子を取り除く(fileDataList.get(選択されたフォルダの配列番号).getFile().getName());
                photoFolderRenameDialog.edit名前.setText(ファイル名);
            }

            photoFolderRenameDialog.setCancelable(false);
            photoFolderRenameDialog.show();
        }
    }

    //**********************************************************************************************
    // onButton全選択
    //**********************************************************************************************
    public void onButton全選択 () {

        // （設定）
        if(!flag_全選択) {
            // Select-all sets the count to the list size and marks every item; rename stays hidden
            // whether marks are set or cleared.
            flag_全選択 = true;
            Button名前の変更.setVisibility(View.GONE);

            削除項目数 = fileDataList.size();

            // 全項目を選択済みにする
            for(FileData photoData:fileDataList){
                photoData.selected = true;
            }
        }
        // （解除）
        else {
            flag_全選択 = false;
            Button名前の変更.setVisibility(View.GONE);

            削除項目数 = 0;

            // 全項目を未選択に戻す
            for(FileData photoData:fileDataList){
                photoData.selected = false;
            }
        }

        // Redraws the grid so it reflects the changed marks.
        picassoAdapter.notifyDataSetChanged();
    }

    //**********************************************************************************************
    // onButton選択した項目を削除の終了
    //**********************************************************************************************
    public void onButton選択した項目を削除の終了 () {

        // 全項目を未選択に戻す
        for(FileData photoData:fileDataList){
            // Clears every mark, swaps the selection buttons back for camera and back, and turns
            // the shared flag off before redrawing.
            photoData.selected = false;
        }

        Button選択した項目を削除.setVisibility(View.GONE);
        Button名前の変更.setVisibility(View.GONE);
        Button全選択.setVisibility(View.GONE);
        Button選択した項目を削除の終了.setVisibility(View.GONE);

        Buttonカメラ.setVisibility(View.VISIBLE);
        Button戻る.setVisibility(View.VISIBLE);

        Hensu.flag_削除項目の選択 = false;

        // 写真の一覧を更新する
        picassoAdapter.notifyDataSetChanged();
    }

    //**********************************************************************************************
    // onKeyDown
    //   デバイスのボタンを押したときに呼ばれる
    //**********************************************************************************************
    // 引数 : -
    // 戻り値 : -
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only BACK is handled: it returns RESULT_OK with the current save folder as
        // full_folder_path and finishes, while other keys return false and skip the superclass
        // handler.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: // BACKボタンが押されたときの処理
                Log.d("finish","finish");
                Intent intent = new Intent();
                intent.putExtra("full_folder_path", Hensu.写真の保存先);
                setResult(RESULT_OK, intent);

                finish();
                return true;

            default:
                break;
        }

        return false;
    }

    //**********************************************************************************************
    // alert
    //**********************************************************************************************
    public void alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("確認");
        builder.setMessage(message);
        // The OK button has no listener, so pressing it only dismisses the notice.
        builder.setNeutralButton("ＯＫ", null);
        Log.d("イベント", "Showing alert dialog: " + message);
        builder.create().show();
    }

    //**********************************************************************************************
    // onWindowFocusChanged
    //**********************************************************************************************
    // 引数
    //   boolean hasFocus
    // 戻り値
    //   -
    //**********************************************************************************************
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sizes are read on focus change because the views have no measured size during onCreate;
        // rect is filled, but the stored sizes come from the layout view.
        super.onWindowFocusChanged(hasFocus);

        // アプリ表示領域のサイズを取得する
        //-------------------------.------------------------------------------------
        Rect rect = new Rect() ;
        Window win = getWindow() ;
        win.getDecorView().getWindowVisibleDisplayFrame( rect ) ; // アプリ表示領域のサイズを取得
        screen_width  = win.findViewById( R.id.picasso_activity_text_linear_layout ).getWidth() ; // アプリ領域の横幅を取得
        screen_height = win.findViewById( R.id.picasso_activity_text_linear_layout ).getHeight() ; // アプリ領域の高さを取得

        Log.d("ディスプレー", "picasso_activity_text_linear_layout ="+screen_height);
        Log.d("ディスプレー", "picasso_activity_text_linear_layout ="+screen_height);

        //-------------------------------------------------------------------------
    }

    //**********************************************************************************************
    // alertFinish
    //   アクティビティを終了する
    //**********************************************************************************************
    // 引数 : -
    // 戻り値 : -
    public void alertFinish() {
        // 許可が下りなかったため、アクティビティを終了する
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("確認");
        builder.setMessage("許可されないとこの機能は使用できません。");
        // The dialog cannot be cancelled, so the activity closes only through this OK button.
        builder.setPositiveButton("ＯＫ", new android.content.DialogInterface.OnClickListener(){
            public void onClick(android.content.DialogInterface dialog, int whichButton){
                finish();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    //******************************************************************************************************
    // reload処理①
    //******************************************************************************************************
    public void reload_sample_1() {
        // Restarts the activity with its original intent by finishing it and starting it again.
        Intent intent = this.getIntent();
        this.finish();
        startActivity(intent);
    }

    //******************************************************************************************************
    // reload処理②
    //******************************************************************************************************
    public void reload_sample_2() {
        // The same restart as reload_sample_1, with transition animations suppressed both by
        // overridePendingTransition and by FLAG_ACTIVITY_NO_ANIMATION.
        Intent intent = this.getIntent();
        // 遷移するときのアニメーションを無効にする
        this.overridePendingTransition(0, 0);
        // 再起動時の遷移アニメーションを無効にする
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        // 遷移するときのアニメーションを無効にする
        this.overridePendingTransition(0, 0);
        startActivity(intent);

    }

    //**********************************************************************************************
    // 名前の変更_データベースの変更
    //**********************************************************************************************
    public int 名前の変更_データベースの変更(String 修正前のファイル名のフル名, String 修正後のファイル名, String new_full_file_path){

        // Returns the number of MediaStore rows updated, or -1 when no row matched or a
        // SQLiteException was caught.
        int ret = -1;

        try {
            // 特定のカラムのみ
            String[] cols = {
                    MediaStore.Images.ImageColumns._ID
            };
            // Looks up images whose DATA column equals the old full path, ordered by _id
            // descending.
            String[] selectionValue = { 修正前のファイル名のフル名 };
            Uri mediaURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // 撮影した写真の情報を取得する
            Cursor cursor = getContentResolver().query(mediaURI, cols, MediaStore.Images.Media.DATA + "=?" , selectionValue, "_id DESC");

            int id = 0;

            // ファイルのフルパスと一致するレコードの検索
            boolean ret_find = false;
            // Only the first row is used, so if several rows hold the same path, the one with the
            // highest _id is changed.
            if ( cursor!=null && cursor.moveToNext() ) {
                id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                ret_find = true;
            }

            Log.d("名前の変更_データベースの変更",id+"");

            cursor.close();

            if ( ret_find ) {
                ContentValues values = new ContentValues();

                // The id is an int read from the cursor, so concatenation gives a selection such
                // as "_id = 42".
                String sql = "_id = " + id;

                // レコード書き換え
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, 修正後のファイル名);
                // Both DISPLAY_NAME and DATA are rewritten so that the record points at the
                // renamed file.
                values.put(MediaStore.Images.ImageColumns.DATA, new_full_file_path);

                ret = getContentResolver().update(mediaURI, values, sql, null); // sql（UPDATE実行）
            }
        }
        catch (SQLiteException e) {
            Log.e("sql_erro", "Catch a SQLiteException when update: ", e);
        }
        return ret;
    }

    //**********************************************************************************************
    // ファイルの削除
    //**********************************************************************************************
    // 文字列で絶対パスを渡し削除する
    public void ファイルの削除(String full_file_path){
        // Deletes a file, or a folder recursively, then removes the MediaStore Files row whose
        // DATA equals the path; that removal runs even when nothing existed on disk.
        Log.d("GalleryList","内部");

        // ファイルの準備
        File f = new File(full_file_path);

        // ファイルがある場合
        if(f.exists()){

            // ディレクトリの場合
            if(f.isDirectory()){
                // Folders go through the recursive helper, which checks flag_finish.
                ディレクトリを削除_再帰_内部(f);
            }
            // ファイルの場合
            else{
                f.delete();
            }
        }

        // メディアストアからレコードを削除する
        Uri uri = MediaStore.Files.getContentUri("external");
        getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] {full_file_path});
    }

    //**********************************************************************************************
    // ディレクトリを削除（再帰処理_内部処理）
    //  ※ フォルダの階層の深いときはもう少し工夫が必要だが
    //　　　とりあえず、今のところはこのままとする
    //**********************************************************************************************
    public void ディレクトリを削除_再帰_内部(File delete_directory){

        // 削除の中断
        if(flag_finish==true){
            // Stops before touching anything once flag_finish is set.
            return ;
        }

        // フォルダが存在しているかの確認
        if( !delete_directory.exists() ){
            return ;
        }

        // 削除したいのがファイルの場合
        if( delete_directory.isFile() ){
            delete_directory.delete();
        }
        // 削除したいのがディレクトリの場合
        else if(delete_directory.isDirectory() ){

            // 中のファイルを取得する
            File[] filelist = delete_directory.listFiles();

            // 中のファイル・ディレクトリを順番に再帰で削除する（中断フラグが立ったら止める）
            for(int i=0;i<filelist.length && flag_finish == false;i++){
                // Children are removed depth-first before the folder itself; the loop condition
                // checks flag_finish again, so a stop request ends the walk between entries.
                ディレクトリを削除_再帰_内部(filelist[i]);
            }

            // 中身を削除した後、ディレクトリ自体を削除する
            delete_directory.delete();
        }
    }

    //**********************************************************************************************
    // ファイル名の変更
    //**********************************************************************************************
    //　現在のファイルのフルパスと、変更後のファイル名を渡して変更する
    public void ファイル名の変更(String 修正前のファイル名のフル名, String 修正後のファイル名){

        // Renames within the same parent folder, so the new name must include any extension; e.g.
        // "/x/a.jpg" with "b.jpg" becomes "/x/b.jpg", and a missing source does nothing.
        Log.d("GalleryList","内部");
        // ファイルの準備
        File f = new File(修正前のファイル名のフル名);

        // ファイルがある場合
        if(f.exists()){

            // 変更後のファイルのフル名を生成する
            String FullRenameFile = f.getParentFile().getAbsolutePath() + "/" + 修正後のファイル名;

            // ファイル名を変更する
            f.renameTo(new File(FullRenameFile));
        }
    }

    //**********************************************************************************************
    // 外部ストレージか
    //**********************************************************************************************
    public boolean 外部かどうかの判定(String path){

        // A path counts as external when it starts with the dir of an entry marked 外部 in
        // Hensu.ストレージリスト; the first such dir is also stored in Hensu.sd_card_name.
        boolean 外部 = false;
        int p ;
        for( int i=0; i < Hensu.ストレージリスト.size() ;i++) {

            // SDカードのパスなのかを見る
            p = path.indexOf(Hensu.ストレージリスト.get(i).dir);
            // indexOf returning 0 means a prefix match, e.g. path "/storage/VOL/DCIM" against dir
            // "/storage/VOL"; entries not marked 外部 are skipped even when they match.
            if( Hensu.ストレージリスト.get(i).内部外部.equals("外部") && p==0 ) {
                Log.d("ストレージが外部かどうか", "ストレージリスト　" + Hensu.ストレージリスト.get(i).内部外部);
                Log.d("ストレージが外部かどうか", "ストレージリスト　" + path);
                Log.d("ストレージが外部かどうか", "ストレージリスト　" + Hensu.ストレージリスト.get(i).dir);

                //SDカードのパス取得
                Hensu.sd_card_name = Hensu.ストレージリスト.get(i).dir;

                外部 = true;
                break;
            }
        }
        return 外部;
    }

    //**********************************************************************************************
    // 外部ストレージのパスの変更
    //**********************************************************************************************
    public void 外部ストレージのパスの変更(String path){

        // SDカードのパスを取り除く
        String p = path.replace(Hensu.sd_card_name, "");

        // 「/」で区切る
        String[] 区切り = p.split("/", 0);

        int i;
        DocumentFile documentFile = null;
        // Example: sd_card_name "/storage/VOL" and path "/storage/VOL/camp/a.jpg" leave
        // "/camp/a.jpg", split into "", "camp" and "a.jpg"; the empty segment is skipped and the
        // rest are looked up in turn from the tree root.
        documentFile = DocumentFile.fromTreeUri(PicassoActivity.this, Hensu.sd_card_uri);

        // 末端のDocumentFileを取得する
        //--------------------------------------------
        for (i = 0; i < 区切り.length; i++) {
            if (区切り[i] != null && !区切り[i].equals("")) {
                try {
                    // findFile returns null for a missing segment; the next segment's call then
                    // throws on null, the catch logs it, and the result stays null.
                    documentFile = documentFile.findFile(区切り[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("チェック外部ストレージ", "エラー");
                }
            }
        }

        // The last DocumentFile found, or null, is published in Hensu.sd_documentFile.
        Hensu.sd_documentFile = documentFile;
    }


    //**********************************************************************************************
    // requestPermission_外部ストレージ
    //**********************************************************************************************
    private void requestPermission外部ストレージ() {
        StorageManager mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume storageVolume = mStorageManager.getStorageVolume(new File(Hensu.外部ストレージのディレクトリ));
        // Asks the storage volume that holds Hensu.外部ストレージのディレクトリ for its document-tree intent;
        // the result comes back under REQUEST_CREATE_FOLDER_SD_CARD_24_29.
        startActivityForResult(storageVolume.createOpenDocumentTreeIntent(), REQUEST_CREATE_FOLDER_SD_CARD_24_29);
    }

    //**********************************************************************************************
    // onRequestPermissionsResult
    //  アクセス権限結果の受け取り
    //**********************************************************************************************
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only forwards to the superclass; no permission result is acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
