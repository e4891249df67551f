/*
 * Shows one registered place, chosen by its index in Hensu.Class登録地.ListPlace, as a full-screen
 * dialog. The constructor fixes the row id and photo folder, onCreate binds every view and
 * listener, and TextViewにデータを入れる fills the views from the torokupoints row. Tapping a text field
 * opens a matching edit dialog that receives this dialog and the index. The buttons open the
 * weather, search and map views, delete the row, open the icon picker or start the camera.
 * Whenever the window regains focus, the media grid and the icon are reloaded, so changes made by
 * child dialogs or activities appear after they close.
 */
package jp.welrelin.camp.TorokuchiMemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.welrelin.camp.Photo.PhotoActivity;
import jp.welrelin.camp.Picasso.PicassoVideoActivity;
import jp.welrelin.camp.R;
import jp.welrelin.camp.TorokuchiIcon.IconDialog;
import jp.welrelin.camp.TorokuchiMemo_Doc.ExpandableHeightGridView_Doc;
import jp.welrelin.camp.TorokuchiMemo_Doc.GoogleWebDialog;
import jp.welrelin.camp.Web.WeatherWebDialog;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

import org.apache.commons.io.FilenameUtils;

//　　登録地のメモのダイアログ
public class TorokuchiMemoDialog extends Dialog implements View.OnClickListener {
    MainActivity mainActivity = null;
    public ExpandableHeightGridView_Doc gridview_memo;
    public GridViewAdapter gridViewAdapter = null;
    public List<FileData> fileDataListImage = null;
    /**
     * Folder holding this place's photos and videos: Hensu.登録地の写真の保存先 + "/" + place_id, so id 12
     * gives ".../12". The grid reads from it, and the camera path creates it and stores it in
     * preferences.
     */
    private String 写真の保存ディレクトリ = "";
    public TextView TextView_ID=null;
    public TextView TextView名前 = null;
    public TextView TextView府県 = null;
    public TextView TextView住所 = null;
    ImageButton Button天気 = null;
    Button Buttonグーグル検索 = null;
    Button Buttonナビ = null;
    Button Button削除 = null;
    ImageButton Buttonカメラ = null;
    TextView TextViewメモ = null;
    Button Buttonアイコン = null;
    Button Button閉じる = null;
    /**
     * place_no is the index into ListPlace; place_id is the torokupoints _id. The delete handler
     * removes by index but deletes the row by id, so the two must refer to the same place.
     */
    int place_no = 0;
    String place_fuken = "";
    String place_name = "";
    int place_id = 0;
    String icon_name="";
    /**
     * Stay NaN until TextViewにデータを入れる finds a row; the search and navigation buttons do nothing
     * while either value is NaN.
     */
    double 登録地の緯度 = Double.NaN;
    double 登録地の経度 = Double.NaN;


    public TorokuchiMemoDialog(Context context,int place_no) {
        super(context, R.style.MyThemeNoActionBar);

        // The context must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) context;
        this.place_no = place_no;
        // place_no must be a valid index into ListPlace, or get throws IndexOutOfBoundsException
        // here, before the dialog is ever shown.
        place_id = Hensu.Class登録地.ListPlace.get(place_no)._id;
        place_name= Hensu.Class登録地.ListPlace.get(place_no).名前;
        写真の保存ディレクトリ = Hensu.登録地の写真の保存先 + "/" + place_id;

    }
    //    アクティビティーの状態復帰時
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus){
            Log.i("レイアウトに変化","hasFocus==false");
        }
        else {
            Log.i("レイアウトに変化","hasFocus==true");

            // Focus returns after a child edit dialog, the icon picker or a camera/photo activity
            // closes, so rebuilding the grid here picks up newly added files.
            グリッドの更新();
            //　アイコンの設定
            String sql = "select icon from torokupoints where _id=" + place_id;
            Cursor cursor = Hensu.DB.rawQuery(sql, null);
            // If the row no longer exists, the button keeps its current icon. Appending "" turns a
            // null column into the text "null" instead of passing null.
            if (cursor.moveToFirst()) {
                String icon_color = cursor.getString(0);
                Log.i("レイアウトに変化","icon_color="+icon_color);
                Buttonアイコンにアイコンを設定_From_Asset(icon_color + "");


            }
            cursor.close();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //  　タイトルなしのダイアログ
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        setContentView(R.layout.torokuchi_memo_dialog);

//        　スクロールを有効にするため
        gridview_memo = (ExpandableHeightGridView_Doc) findViewById(R.id.torokuchi_memo_dialog_grid_view);
        gridview_memo.setScrollingCacheEnabled(false);
        gridview_memo.setPadding(0, 0, 0, 0);



//        アイテムのクリック、長押しによる、呼び出し
        gridview_memo.setOnItemClickListener(new GridViewListener(mainActivity,TorokuchiMemoDialog.this));
        gridview_memo.setOnItemLongClickListener(new GridViewListener(mainActivity,TorokuchiMemoDialog.this));





//      IDの呼び出し

        TextView_ID=(TextView) findViewById(R.id.torokuchi_memo_dialog_id);
        // The id and name come from the in-memory list; the name is overwritten from the database
        // in TextViewにデータを入れる.
        TextView_ID.setText("" + Hensu.Class登録地.ListPlace.get(place_no)._id);


//      名前の呼び出し
        TextView名前 = (TextView) findViewById(R.id.torokuchi_memo_dialog_name);
        TextView名前.setText( Hensu.Class登録地.ListPlace.get(place_no).名前);
        TextView名前.setOnClickListener(this);

//      府県の呼び出し
        TextView府県 = (TextView) findViewById(R.id.torokuchi_memo_dialog_府県);
        TextView府県.setOnClickListener(this);

//      住所の呼び出し
        TextView住所 = (TextView) findViewById(R.id.torokuchi_memo_dialog_住所);
        TextView住所.setOnClickListener(this);

//      メモの呼び出し
        TextViewメモ = (TextView) findViewById(R.id.torokuchi_memo_dialog_text_view);
        TextViewメモ.setOnClickListener(this);

//      天気のボタンのクリックリスナー
        Button天気 = (ImageButton) findViewById(R.id.torokuchi_memo_dialog_button_weather);
        Button天気.setOnClickListener(this);

//      グーグル検索のボタンのクリックリスナー
        Buttonグーグル検索 = (Button) findViewById(R.id.torokuchi_memo_dialog_button_google);
        Buttonグーグル検索.setOnClickListener(this);

//      ナビのボタンのクリックリスナー
        Buttonナビ = (Button) findViewById(R.id.torokuchi_memo_dialog_button_navi);
        Buttonナビ.setOnClickListener(this);

//      データの削除のボタンのクリックリスナー
        Button削除 = (Button) findViewById(R.id.torokuchi_memo_dialog_button_delete);
        Button削除.setOnClickListener(this);

//       カメラのボタンのクリックリスナー
        Buttonカメラ = (ImageButton) findViewById(R.id.torokuchi_memo_dialog_button_camera);
        Buttonカメラ.setOnClickListener(this);

//        アイコンのクリックリスナー
        Buttonアイコン = (Button) findViewById(R.id.torokuchi_memo_dialog_button_icon);
        Buttonアイコン.setOnClickListener(this);

//     ダイアログを閉じるのクリックリスナー
         Button閉じる = (Button) findViewById(R.id.torokuchi_memo_dialog_button_quit);
         Button閉じる.setOnClickListener(this);

//      文字列をTextViewに投入
        TextViewにデータを入れる();
//      画像部分のグリットビューの作成
      グリッドの更新();
    }

    /**
     * Reads the first row for the id and copies it into the views and into the latitude, longitude
     * and icon_name fields. With no row, the views keep their text and the coordinates stay NaN.
     */
    private void TextViewにデータを入れる() {
        place_id = Hensu.Class登録地.ListPlace.get(place_no)._id;
        String sql = "select name,lat,lng,memo,icon,fuken,jusho " +
                "FROM torokupoints " +
                "where _id=" + place_id;
        Cursor cursor = Hensu.DB.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            String name = cursor.getString(0);
            登録地の緯度 = cursor.getDouble(1);
            登録地の経度 = cursor.getDouble(2);
            String memo = cursor.getString(3);
            icon_name = cursor.getString(4);
            String fuken = cursor.getString(5);
            String jusho = cursor.getString(6);
            TextView名前.setText(name);

            TextViewメモ.setText(memo);

            TextView府県.setText(fuken);
            TextView住所.setText(jusho);

            //アイコンを設定する
            Buttonアイコンにアイコンを設定_From_Asset(icon_name+"");

        }
        cursor.close();

    }

    //      クリックリスナー
    @Override
    public void onClick(View v) {
//        Buttonキー　削除
        if (v == Button削除) {
            // Deletion waits for confirmation; the alert is non-cancelable, so only OK or Cancel
            // closes it.
            AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
            dialog.setTitle("登録地を削除");
            dialog.setMessage(Hensu.Class登録地.ListPlace.get(place_no).名前 + "を削除します。");
            dialog.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes the database row first, then the list entry at place_no. Later
                    // places shift down one index: deleting index 2 of 5 moves old index 3 to 2.
                    String sql = "delete FROM torokupoints where _id=" + place_id;
                    Hensu.DB.execSQL(sql);


                    Hensu.Class登録地.ListPlace.remove(place_no);

                    // The main view is redrawn without the removed place.
                    mainActivity.mainView.requestRender();

//                MainActivityのメニュー項目の変更
//               登録地のポインターの表示・非表示の確認
                    Cursor cursor = Hensu.DB.rawQuery("select _id from torokupoints", null);
                    int count = cursor.getCount();
                    cursor.close();
                    if (count == 0) {
                        Hensu.flag_登録地の表示 = false;
                        mainActivity.optionMenu.getItem(1).setIcon(mainActivity.getResources().getDrawable(R.drawable.ic_action_flag_white));
                        mainActivity.mainActivitySub.プリファレンスの保存();

                    }

                    // The dialog closes because its place_no no longer points at this place after
                    // the removal.
                    TorokuchiMemoDialog.this.dismiss();
                }

            });
            dialog.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog.setCancelable(false);    //　背面をタッチしてもダイアログを閉じない
            dialog.show();
        }
//        TextViewキー　メモ
        else if (v == TextViewメモ) {
            // Each edit dialog receives this dialog so it can write the new value back into the
            // matching TextView. The keyboard request sits in an OnShowListener because the edit
            // field must be attached to a shown window before showSoftInput can act on it.
            TorokuchiMemoDialogEditMemo memoEditDialog = new TorokuchiMemoDialogEditMemo(mainActivity, this,place_no);
            final TorokuchiMemoDialogEditMemo finalMemoEditDialog = memoEditDialog;
            memoEditDialog.setCancelable(false);
            memoEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // キーボード表示を促す
                    InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(finalMemoEditDialog.EditTextメモ, 0);
                }
            });
            memoEditDialog.show();
        }
//        TextViewキー　名前
        else if (v == TextView名前) {
            TorokuchiMemoDialogEditName nameEditDialog = new TorokuchiMemoDialogEditName(mainActivity, this,place_no);
            final TorokuchiMemoDialogEditName finalNameEditDialog = nameEditDialog;
            nameEditDialog.setCancelable(false);
            nameEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // キーボード表示を促す
                    InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(finalNameEditDialog.EditText名前, 0);
                }
            });
            nameEditDialog.show();
        }
//        TextViewキー　府県
        else if (v == TextView府県) {
            TorokuchiMemoDialogEditPrefecture 府県EditDialog = new TorokuchiMemoDialogEditPrefecture(mainActivity, this,place_no);
            final TorokuchiMemoDialogEditPrefecture final府県EditDialog = 府県EditDialog;
            府県EditDialog.setCancelable(false);
            府県EditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    //        　キーボード表示を促す
                    InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(final府県EditDialog.EditText府県, 0);
                }
            });
            府県EditDialog.show();
        }
//        TextViewキー　住所EditDialog
        else if (v == TextView住所) {
            TorokuchiMemoDialogEditAddress 住所EditDialog = new TorokuchiMemoDialogEditAddress(mainActivity, this,place_no);
            final TorokuchiMemoDialogEditAddress final住所EditDialog = 住所EditDialog;
            住所EditDialog.setCancelable(false);
            住所EditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    //        　キーボード表示を促す
                    InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(final住所EditDialog.EditText住所, 0);
                }
            });
            住所EditDialog.show();
        }


//        Buttonキー　天気
        else if (v == Button天気) {
            // The coordinates are appended as decimal text: 35.5 and 139.2 give
            // ".../onebox/35.5/139.2".
            String url = "https://weathernews.jp/onebox/"
                    + 登録地の緯度 + "/"
                    + 登録地の経度;
            new WeatherWebDialog(mainActivity, url, Hensu.Class登録地.ListPlace.get(place_no).名前).show();

//              標高の表示を消す
            Hensu.Thread標高取得.表示=false;
            mainActivity.mainView.requestRender();

            dismiss();
        }
//        Buttonキー　Google検索
        else if (v == Buttonグーグル検索) {
            // The non-short-circuit | evaluates both checks; the result matches ||. The empty
            // branch means nothing happens while the coordinates are unknown.
            if (Double.isNaN(登録地の緯度) | Double.isNaN(登録地の経度)) {

            } else {
                Toast.makeText(mainActivity, "Backキー で戻ってください。", Toast.LENGTH_LONG).show();
                new GoogleWebDialog(mainActivity, "", place_name).show();

            }
        }
//        Buttonキー　Navi
        else if (v == Buttonナビ) {
            if (Double.isNaN(登録地の緯度) | Double.isNaN(登録地の経度)) {

            } else {
                Toast.makeText(mainActivity, "Backキー で戻ってください。", Toast.LENGTH_LONG).show();
                // daddr is the destination and saddr the current position from Hensu.現在地. For
                // example, 35.1,139.2 and 35.0,139.0 give "daddr=35.1,139.2&saddr=35.0,139.0".
                // setPackage restricts the intent to that package.
                String url = "https://maps.google.com/maps?daddr=" +
                        登録地の緯度 + "," + 登録地の経度 +
                        "&saddr=" + Hensu.現在地.緯度 + "," + Hensu.現在地.経度;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.google.android.apps.maps");
                mainActivity.startActivity(intent);
                dismiss();
            }

        }
//        　Bottonキー アイコンの変更
        else if (v == Buttonアイコン) {
            // The picker receives the id as text and the current icon name. The new icon is shown
            // through the focus handler once the picker closes.
            IconDialog iconDialog_place = new IconDialog(mainActivity, place_id+"",icon_name);
            iconDialog_place.show();
        }
//        Buttonキー　閉じる
        else if (v == Button閉じる) {
            dismiss();
        }
//        　Bottonキー　カメラ
        else if (v == Buttonカメラ) {
            写真の撮影_help();
        }


    }

    /**
     * The help text (row _id 9) is shown only while its hyoji column is 1. Both buttons go on to
     * the camera; "今後表示しない" first sets hyoji to 0, so later taps go straight to the camera. The
     * cursor is closed on both branches before anything else runs.
     */
    private void 写真の撮影_help() {
        String sql = "select title,setumei from help where _id=9 and hyoji=1";
        Cursor cursor = Hensu.DB.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            String title = cursor.getString(0);
            String setumei = cursor.getString(1);
            cursor.close();


            AlertDialog.Builder insatu_funete_dialog = new AlertDialog.Builder(mainActivity);
            insatu_funete_dialog.setTitle(title);
            insatu_funete_dialog.setMessage(Html.fromHtml(setumei));
            insatu_funete_dialog.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onButtonカメラ();
                }
            });

            insatu_funete_dialog.setNegativeButton("今後表示しない。", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ContentValues values = new ContentValues();
                    values.put("hyoji", 0);
                    Hensu.DB.update("help", values, "_id = 9", null);
                    onButtonカメラ();
                }

            });
            insatu_funete_dialog.setCancelable(false);    //　背面をタッチしてもダイアログを閉じない
            insatu_funete_dialog.show();
        }else{
            cursor.close();
            onButtonカメラ();
        }
    }

    //    カメラの呼び出し
    public void onButtonカメラ() {
        // commit writes the folder, timestamp and flag synchronously, so they are stored before
        // the camera activity starts.
        Hensu.最後に撮られた写真の日付 = new Date();
        Hensu.flag_スタンプ写真更新 = true;

        SharedPreferences sharedPreferencesキャンプ場マップ = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
        // Editorを生成
        SharedPreferences.Editor editor
                = sharedPreferencesキャンプ場マップ.edit();
        editor.putString("写真の保存ディレクトリ", 写真の保存ディレクトリ);

        editor.putLong("最後に撮られた写真の日付_Long", Hensu.最後に撮られた写真の日付.getTime());    //日付のlong型の保存

        editor.putBoolean("flag_スタンプ写真更新", Hensu.flag_スタンプ写真更新);
        // 確定
        editor.commit();
        //    ファイルの保存場所
        File photoFile = new File(写真の保存ディレクトリ);
        // mkdirs also creates any missing parent folders.
        if (photoFile.exists() == false) {
//            ディレクトリの作成
            photoFile.mkdirs();
        }
        // This action opens the camera app in still-image mode and carries no output location;
        // MainActivity receives the result under RESULT_CAMERA_SYSTEM_TOROKUCHI.
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        mainActivity.startActivityForResult(intent, MainActivity.RESULT_CAMERA_SYSTEM_TOROKUCHI);
    }


    /**
     * Rebuilds the file list and a new adapter on every call. The filter matches name endings
     * case-sensitively, in all-lower or all-upper form: "a.JPG" matches, but "a.Jpg" does not.
     */
    private void グリッドの更新() {
        // リスト項目の作成
        fileDataListImage = new ArrayList<FileData>();

        // フィルター
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {

                return filename.endsWith("jpg")
                        || filename.endsWith("jpeg")
                        || filename.endsWith("mp4")
                        || filename.endsWith("3gp")
                        || filename.endsWith("JPG")
                        || filename.endsWith("JPEG")
                        || filename.endsWith("MP4")
                        || filename.endsWith("3GP");
            }
        };

        try {
            // パスの設定
            File[] dirs = null;
            // If the folder doesn't exist, listFiles gives null and the sort throws. The catch
            // swallows the exception, and the grid is built from the empty list.
            dirs = new File(写真の保存ディレクトリ).listFiles(filter);

//      ファイルを逆順に並べる

            Arrays.sort(dirs, Collections.reverseOrder());

//    ファイル一覧が取得できない時は終了
            if (dirs == null) {
                return;
            }
//    リストの準備
            fileDataListImage.clear();
//　　リストに項目を装備する
            for (int i = 0; i < dirs.length; i++) {
//                  写真または、ビデオの名前を読みだす。
                Log.d("写真の保存ディレクトリ", dirs[i].getName());
                fileDataListImage.add(new FileData(dirs[i].getName(), dirs[i]));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
//          グリッドビューに表示
        gridViewAdapter = new GridViewAdapter(
                mainActivity,
                this,
                R.layout.memo_grid_view_adapter,
                fileDataListImage);
        gridview_memo.setExpanded(true);
        gridview_memo.setAdapter(gridViewAdapter);
        gridViewAdapter.notifyDataSetChanged();

    }

    //    写真・ビデオを開くルーチン
    public void ここの写真の表示(String full_file_name) {

        //       動画かどうか判断する。
        String extension = FilenameUtils.getExtension(full_file_name);
        if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp")) {
            Intent intent = new Intent(mainActivity, PicassoVideoActivity.class);
            intent.putExtra("full_file_name", full_file_name);
            //　　　プレイビューアに見せる
            mainActivity.startActivityForResult(intent, MainActivity.RESULT_VIDEO_TOROKUCHI);
        } else {
            Hensu.表示中の写真のフルファイル名 = full_file_name;
//        　Viweモードを設定、ファイルから選択
            Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/torokuchi/" + place_id;
            Hensu.Photoの呼び出し元 = "file";
            Intent intent = new Intent(mainActivity, PhotoActivity.class);
            mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_TOROKUCHI);
        }
    }
    //    登録地のアイコンを設定
    private void Buttonアイコンにアイコンを設定_From_Asset(String icon_color) {
        // assetsの別のディレクトリに置いた場合
        AssetManager as1 = mainActivity.getResources().getAssets();
        InputStream istr1 = null;
        try {
            istr1 = as1.open("torokuchi_flag/" + icon_color);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr1);
        if (istr1 != null) {
            try {
                // The stream is closed only after decoding, because decodeStream reads from it.
                istr1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapDrawable drawable_bitmap = new BitmapDrawable(mainActivity.getResources(), bitmap);
        Buttonアイコン.setCompoundDrawablesWithIntrinsicBounds(drawable_bitmap, null, null, null);

    }
}
