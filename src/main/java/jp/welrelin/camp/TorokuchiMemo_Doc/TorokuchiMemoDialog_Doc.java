/*
 * Shows one registered place from the torokupoints table in a full-screen dialog, with its photo
 * and video grid and a row of action buttons. The constructor takes the place's id, name and
 * prefecture from Hensu.Class登録地.ListPlace at index place_no and derives the photo folder path
 * from the id. onCreate binds the views and fills them from the database. onWindowFocusChanged
 * reloads the grid and the icon each time the window regains focus, so changes made in child
 * dialogs or activities show on return. onClick sends each view to an edit dialog, a web dialog,
 * an external intent, the delete flow or the camera flow; ここの写真の表示 opens one grid file in a video
 * or photo activity.
 */
package jp.welrelin.camp.TorokuchiMemo_Doc;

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
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.welrelin.camp.Photo_Doc.PhotoActivity_Doc;
import jp.welrelin.camp.Picasso.PicassoVideoActivity;
import jp.welrelin.camp.R;
import jp.welrelin.camp.TorokuchiIcon.IconDialog;
import jp.welrelin.camp.Web.WeatherWebDialog;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Kansu_File;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

import org.apache.commons.io.FilenameUtils;

/**
 * One onClick serves every view registered in onCreate, telling them apart by comparing the
 * clicked view with each stored field.
 */
public class TorokuchiMemoDialog_Doc extends Dialog implements View.OnClickListener {

    /**
     * Set by casting the constructor's context, so the dialog must be built with a MainActivity;
     * any other Context throws ClassCastException.
     */
    MainActivity mainActivity = null;

    public ExpandableHeightGridView_Doc gridview_memo;
    public GridViewAdapter_Doc gridViewAdapter = null;
    /**
     * Rebuilt on each grid refresh and passed to the adapter; holds only mp4, 3gp, jpeg and jpg
     * files, newest first.
     */
    public List<DocumentFile> documentFileListImage = null; //写真表示用
    /**
     * Path of this place's photo folder, e.g. place_id 12 gives Hensu.登録地の写真の保存先 + "/12";
     * onButtonカメラ also writes it to preferences.
     */
    private String 写真の保存ディレクトリ = "";

    public TextView TextView_ID = null;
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
     * place_no is a position in ListPlace, while place_id is the database _id; deleting uses both,
     * so they must refer to the same place.
     */
    int place_no = 0;
    String place_name = "";
    String place_fuken = "";
    int place_id = 0;
    String icon_name = "";

    /**
     * Stay NaN until TextViewにデータを入れる finds the row; the navigation and Google buttons do nothing
     * while either is NaN.
     */
    double 登録地の緯度 = Double.NaN;
    double 登録地の経度 = Double.NaN;

    /**
     * Reads ListPlace.get(place_no) right away, so place_no must be a valid index when the dialog
     * is built or the list throws.
     */
    public TorokuchiMemoDialog_Doc(Context context, int place_no) {
        super(context, R.style.MyThemeNoActionBar);
        mainActivity = (MainActivity) context;

        this.place_no = place_no;
        this.place_id = Hensu.Class登録地.ListPlace.get(place_no)._id;
        this.place_name = Hensu.Class登録地.ListPlace.get(place_no).名前;
        this.place_fuken = Hensu.Class登録地.ListPlace.get(place_no).都道府県;

        写真の保存ディレクトリ = Hensu.登録地の写真の保存先 + "/" + place_id;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            Log.i("レイアウトに変化", "hasFocus==false");
        } else {
            Log.i("レイアウトに変化", "hasFocus==true");

            // The window gains focus again after a camera, photo or icon screen closes, so the
            // grid and the icon are rebuilt from current storage and the database.
            写真のグリッドの更新();

            // place_id is an int, so the concatenated SQL holds only a number.
            String sql = "select icon from torokupoints where _id=" + place_id;
            Cursor cursor = Hensu.DB.rawQuery(sql, null);
            // If the row no longer exists, the icon button keeps its previous image.
            if (cursor.moveToFirst()) {
                String icon_color = cursor.getString(0);
                Log.i("レイアウトに変化", "icon_color=" + icon_color);
                Buttonアイコンにアイコンを設定_From_Asset(icon_color);
            }
            cursor.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // タイトルバーを表示しない
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before any findViewById call, or those calls find no views.
        setContentView(R.layout.torokuchi_memo_dialog_doc);

        gridview_memo = findViewById(R.id.torokuchi_memo_dialog_doc_grid_view);
        gridview_memo.setScrollingCacheEnabled(false);

        gridview_memo.setPadding(0, 0, 0, 0);

        // Click and long-click each get their own GridViewListener_Doc instance, built from the
        // same activity and dialog.
        gridview_memo.setOnItemClickListener(new GridViewListener_Doc(mainActivity, this));
        gridview_memo.setOnItemLongClickListener(new GridViewListener_Doc(mainActivity, this));

        TextView_ID = findViewById(R.id.torokuchi_memo_dialog_doc_id);
        // "" + _id turns the int id into text for setText.
        TextView_ID.setText("" + Hensu.Class登録地.ListPlace.get(place_no)._id);

        TextView名前 = findViewById(R.id.torokuchi_memo_dialog_doc_name);
        TextView名前.setText(Hensu.Class登録地.ListPlace.get(place_no).名前);
        TextView名前.setOnClickListener(this);

        TextView府県 = findViewById(R.id.torokuchi_memo_dialog_doc_府県);
        TextView府県.setOnClickListener(this);

        TextView住所 = findViewById(R.id.torokuchi_memo_dialog_doc_住所);
        TextView住所.setOnClickListener(this);

        TextViewメモ = findViewById(R.id.torokuchi_memo_dialog_doc_text_view);
        TextViewメモ.setOnClickListener(this);

        Button天気= (ImageButton) findViewById(R.id.torokuchi_memo_dialog_doc_button_weather);
        Button天気.setOnClickListener(this);

        Buttonグーグル検索 = (Button) findViewById(R.id.torokuchi_memo_dialog_doc_button_google);
        Buttonグーグル検索.setOnClickListener(this);

        Buttonナビ = (Button) findViewById(R.id.torokuchi_memo_dialog_doc_button_navi);
        Buttonナビ.setOnClickListener(this);

        Button削除 = (Button) findViewById(R.id.torokuchi_memo_dialog_doc_button_delete);
        Button削除.setOnClickListener(this);

        Buttonカメラ = (ImageButton) findViewById(R.id.torokuchi_memo_dialog_doc_button_camera);
        Buttonカメラ.setOnClickListener(this);

        Buttonアイコン = (Button) findViewById(R.id.torokuchi_memo_dialog_doc_button_icon);
        Buttonアイコン.setOnClickListener(this);

        Button閉じる = (Button) findViewById(R.id.torokuchi_memo_dialog_doc_button_quit);
        Button閉じる.setOnClickListener(this);

        // Sets the name again from the database, replacing the list value set earlier, and loads
        // the coordinates and icon_name that the buttons use.
        TextViewにデータを入れる();
        写真のグリッドの更新();
    }

    /**
     * Reads this place's row and copies it into the text views and fields; if the row is missing,
     * the views keep their text and the coordinates stay NaN.
     */
    private void TextViewにデータを入れる() {
        //登録地の情報を取得して表示

        place_id = Hensu.Class登録地.ListPlace.get(place_no)._id;
        // Column order here fixes the getString/getDouble indexes below: 0 name, 1 lat, 2 lng, 3
        // memo, 4 icon, 5 fuken, 6 jusho.
        String sql = "select name,lat,lng,memo,icon,fuken,jusho FROM torokupoints where _id=" + place_id;
        Cursor cursor = Hensu.DB.rawQuery(sql, null);
        // On a fresh cursor moveToNext moves to the first row, just as moveToFirst does.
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

            Buttonアイコンにアイコンを設定_From_Asset(icon_name);

        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        // Deleting asks for confirmation first; only the OK button touches the database and the
        // in-memory list.
        if (v == Button削除) {//ボタン
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(mainActivity);
            alertDlg.setTitle("登録地を削除");
            alertDlg.setMessage(Hensu.Class登録地.ListPlace.get(place_no).名前 + "を削除します。");

            alertDlg.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The row is removed by _id, then the list entry by position, so place_no must
                    // still point to this place when OK is pressed.
                    String sql = "delete FROM torokupoints where _id=" + place_id;
                    Hensu.DB.execSQL(sql);

                    //内部リストから削除
                    Hensu.Class登録地.ListPlace.remove(place_no);
                    mainActivity.mainView.requestRender();

                    //全て削除の時は登録地の表示をfalseにしてプリファレンスを保存する
                    Cursor cursor = Hensu.DB.rawQuery("select _id from torokupoints", null);
                    if (cursor.getCount() == 0) {
                        Hensu.flag_登録地の表示 = false;
                        mainActivity.optionMenu.getItem(1).setIcon(mainActivity.getResources().getDrawable(R.drawable.ic_action_flag_white));
                        mainActivity.mainActivitySub.プリファレンスの保存();
                    }
                    cursor.close();

                    // Closes this memo dialog as well, since the place it shows is gone.
                    dismiss();
                }
            });
            alertDlg.setNegativeButton("キャンセル",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //何の処理もありません
                        }
                    });
            // Not cancelable, so the user must pick OK or cancel.
            alertDlg.setCancelable(false);
            alertDlg.show();

        } else if (v == TextViewメモ) {//メモ

            // Each edit dialog gets this dialog and place_no; its OnShowListener asks for the soft
            // keyboard only once the window is showing, when the edit field is on screen.
            TorokuchiMemoDialogEditMemo_Doc memoEditDialog = new TorokuchiMemoDialogEditMemo_Doc(mainActivity, this, place_no);
            memoEditDialog.setCancelable(false);
			memoEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(memoEditDialog.EditTextメモ, 0);
				}
			});
            memoEditDialog.show();

        } else if (v == TextView名前) {//名前

            TorokuchiMemoDialogEditName_Doc nameEditDialog = new TorokuchiMemoDialogEditName_Doc(mainActivity, this, place_no);
            nameEditDialog.setCancelable(false);
			nameEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(nameEditDialog.EditText名前, 0);
				}
			});
            nameEditDialog.show();

        } else if (v == TextView府県) {//都道府県

            TorokuchiMemoDialogEditPrefecture_Doc 府県EditDialog = new TorokuchiMemoDialogEditPrefecture_Doc(mainActivity, this, place_no);
            府県EditDialog.setCancelable(false);
			府県EditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(府県EditDialog.EditText府県, 0);
				}
			});
            府県EditDialog.show();

        } else if (v == TextView住所) {//住所

            TorokuchiMemoDialogEditAddress_Doc 住所EditDialog = new TorokuchiMemoDialogEditAddress_Doc(mainActivity, this, place_no);
            住所EditDialog.setCancelable(false);
			住所EditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(住所EditDialog.EditText住所, 0);
				}
			});
            住所EditDialog.show();

        } else if (v == Button天気) {//天気
            // The coordinates are joined with Java's double text form, e.g. 35.6 and 139.7 give
            // ".../onebox/35.6/139.7".
            String url = "https://weathernews.jp/onebox/" + 登録地の緯度 + "/" + 登録地の経度;

            new WeatherWebDialog(mainActivity, url, Hensu.Class登録地.ListPlace.get(place_no).名前).show();

            // Hides the elevation display and redraws the map before this dialog closes.
            Hensu.Thread標高取得.表示 = false;
            mainActivity.mainView.requestRender();

            this.dismiss();

        } else if (v == Buttonナビ) {//ナビ

            if (Double.isNaN(登録地の緯度) || Double.isNaN(登録地の経度)) return;//緯度、経度が未設定の場合

            Toast.makeText(mainActivity, "Backキー で戻ってください。", Toast.LENGTH_LONG).show();

            String url;
            // daddr is the destination (this place) and saddr the start (Hensu.現在地), both as
            // "lat,lng".
            url = "https://maps.google.com/maps?daddr=" + 登録地の緯度 + "," + 登録地の経度 + "&saddr=" + Hensu.現在地.緯度 + "," + Hensu.現在地.経度;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent names the Google Maps package, so only that app can handle it.
            intent.setPackage("com.google.android.apps.maps");//パッケージ名指定で、別のブラウザを起動しない
            mainActivity.startActivity(intent);
            dismiss();

        }else if (v == Buttonグーグル検索) {
            // The search itself uses only the prefecture and name, but it still returns early
            // while the coordinates are unset.
            if (Double.isNaN(登録地の緯度) || Double.isNaN(登録地の経度)) return;//緯度、経度が未設定の場合
            new GoogleWebDialog(mainActivity, place_fuken, place_name).show();

        }else if (v == Buttonアイコン) {
            // Hands the icon dialog the id as text and the icon name last read by
            // TextViewにデータを入れる.
            new IconDialog(mainActivity, Integer.toString(place_id), icon_name).show();

        }else if (v == Button閉じる) {
            dismiss();
        }else if (v == Buttonカメラ) {
            写真の撮影_ヘルプ();
        }

    }

    /**
     * Before the camera opens, shows the photo help (help row _id 9) while its hyoji is 1. OK
     * opens the camera; "don't show again" sets hyoji to 0 and then opens it. When no matching row
     * exists, the camera opens at once.
     */
    private void 写真の撮影_ヘルプ() {
        String sql = "select title,setumei from help where _id=9 and hyoji=1"; //_id=9:写真の撮影
        Cursor cursor = Hensu.DB.rawQuery(sql, null);
        if (cursor.moveToNext()) {

            String title = cursor.getString(0);
            String setumei = "";
            // From Android 11 (API R) the message names a folder the user chose; below that it
            // names a fixed internal storage path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setumei = "新しい端末に機種変更される場合、<font color=red>写真は手動でバックアップ</font>する必要があります。写真は「ご自身がされたディレクトリ/camp/Camera」内に保存されています。";
            } else {
                setumei = "新しい端末に機種変更される場合、<font color=red>写真は手動でバックアップ</font>する必要があります。写真は「内部ストレージ/Welrelin/camp/Camera」に保存されています。";
            }

            AlertDialog.Builder alertDlg = new AlertDialog.Builder(mainActivity);
            alertDlg.setTitle(title);
            // Html.fromHtml renders the font color tag in the message as red text.
            alertDlg.setMessage(Html.fromHtml(setumei));

            alertDlg.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onButtonカメラ();
                }
            });

            alertDlg.setNegativeButton("今後表示しない。",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ContentValues values = new ContentValues();
                            values.put("hyoji", 0);
                            // The where clause is "_id = 9", so only this help row is marked
                            // hidden.
                            Hensu.DB.update("help", values, "_id = "+9, null);//_id=9:写真の撮影

                            onButtonカメラ();
                        }
                    });

            alertDlg.setCancelable(false);
            alertDlg.show();
        } else {
            onButtonカメラ();
        }
        cursor.close();
    }

    /**
     * Stores the shot time, the stamp-refresh flag and the target folder in Hensu and in
     * preferences; commit writes synchronously, so they are saved before the camera activity
     * starts.
     */
    public void onButtonカメラ() {
        Hensu.最後に撮られた写真の日付 = new Date();
        Hensu.flag_スタンプ写真更新 = true;

        SharedPreferences pref = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("写真の保存ディレクトリ", 写真の保存ディレクトリ);
        edit.putLong("最後に撮られた写真の日付_Long", Hensu.最後に撮られた写真の日付.getTime());
        edit.putBoolean("flag_スタンプ写真更新", Hensu.flag_スタンプ写真更新);
        edit.commit();

        //Cameraフォルダが無ければ作成
        DocumentFile dir0 = DocumentFile.fromTreeUri(mainActivity, Hensu.Welrelin_Uri);
        DocumentFile dir1 = dir0.findFile("camp");
        if (dir1 == null) dir1 = dir0.createDirectory("camp");
        DocumentFile dir2 = dir1.findFile("Camera");
        if (dir2 == null) dir2 = dir1.createDirectory("Camera");
        DocumentFile dir3 = dir2.findFile("torokuchi");
        if (dir3 == null) dir3 = dir2.createDirectory("torokuchi");
        DocumentFile dir4 = dir3.findFile(place_id + "");
        if (dir4 == null) dir4 = dir3.createDirectory(place_id + "");
        // The final folder's Uri is left in Hensu for MainActivity's camera result handling.
        Hensu.写真の保存先_Uri = dir4.getUri();

        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");

        // The result comes back to MainActivity under RESULT_CAMERA_SYSTEM_TOROKUCHI, not to this
        // dialog.
        mainActivity.startActivityForResult(intent, MainActivity.RESULT_CAMERA_SYSTEM_TOROKUCHI);

    }

    // 写真の表示
    private void 写真のグリッドの更新() {
        try {
            // Any exception while listing or building the grid is caught, and the grid stays as it
            // was.
            DocumentFile[] files = Kansu_File.get_DocumentFile(mainActivity, 写真の保存ディレクトリ).listFiles();

            if (files != null) {
                for (DocumentFile f : files) {
                    Log.d("内部ストレージ", f.getName());
                }
                //日付降順
                Arrays.sort(files, new Comparator() {//ファイルの日付順
                    @Override
                    public int compare(Object f1, Object f2) {
                        if (((DocumentFile) f1).lastModified() < ((DocumentFile) f2).lastModified()) {//更新日の新しい順になる
                            return 1;
                        } else if (((DocumentFile) f1).lastModified() > ((DocumentFile) f2).lastModified()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                documentFileListImage = new ArrayList<DocumentFile>();
                for (DocumentFile f : files) {
                    // The suffix test is case-sensitive and accepts only all-lower or all-upper
                    // endings, so a name like "a.Jpg" is left out.
                    if (f.getName().endsWith("mp4") || f.getName().endsWith("MP4")
                            || f.getName().endsWith("3gp") || f.getName().endsWith("3GP")
                            || f.getName().endsWith("jpeg") || f.getName().endsWith("JPEG") || f.getName().endsWith("jpg") || f.getName().endsWith("JPG")) {
                        documentFileListImage.add(f);
                    }
                }

                // ボタン配列の生成
                gridViewAdapter = new GridViewAdapter_Doc(mainActivity, this, R.layout.memo_grid_view_adapter, documentFileListImage);

                gridview_memo.setExpanded(true);
                gridview_memo.setAdapter(gridViewAdapter);
                gridViewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Picks the viewer by extension, ignoring case, e.g. "clip.MP4" opens the video activity and
     * "a.jpg" the photo activity; both results return to MainActivity.
     */
    public void ここの写真の表示(DocumentFile file) {

        String fileExtensionString = FilenameUtils.getExtension(file.getName());

        // Full path of the file, e.g. Hensu.Gacoolフォルダ + "/camp/Camera/torokuchi/12/a.jpg" for
        // place 12.
        String フォルダー写真画像の移動先 = Hensu.Gacoolフォルダ + "/camp/Camera/torokuchi/" + place_id + "/" + file.getName();

        DocumentFile ParentDir = DocumentFile.fromTreeUri(mainActivity, file.getParentFile().getUri());

        if (fileExtensionString.equalsIgnoreCase("mp4") || fileExtensionString.equalsIgnoreCase("3gp")) {
            Intent intent = new Intent(mainActivity, PicassoVideoActivity.class);
            intent.putExtra("video_file_uri", file.getUri());
            mainActivity.startActivityForResult(intent, MainActivity.RESULT_VIDEO_TOROKUCHI);
        } else {
            // These Hensu fields are set before the photo activity starts; the activity also gets
            // the parent folder Uri as "dir_Uri".
            Hensu.表示中の写真のフルファイル名 = フォルダー写真画像の移動先;
            Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/torokuchi/" + place_id;
            Hensu.表示中の写真の_Uri = file.getUri();
            Hensu.Photoの呼び出し元 = "file";
            Intent intent = new Intent(mainActivity, PhotoActivity_Doc.class);
            intent.putExtra("dir_Uri", ParentDir.getUri());
            mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_TOROKUCHI);
        }
    }

    // assetsのtorokuchi_flagからアイコンを読み込んでボタンに設定
    private void Buttonアイコンにアイコンを設定_From_Asset(String icon_name) {
        // If the asset can't be opened, the IOException is printed and istrm stays null.
        InputStream istrm = null;
        AssetManager as = mainActivity.getResources().getAssets();
        try {
            // Icons are looked up by name under the assets folder torokuchi_flag.
            istrm = as.open("torokuchi_flag/" + icon_name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(istrm);
        if (istrm != null) {
            try {
                istrm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The bitmap is wrapped with the app's resources, so the drawable uses their display
        // density.
        BitmapDrawable drawable = new BitmapDrawable(mainActivity.getResources(), bitmap);

        // The icon goes to the left of the button text; the other sides stay empty.
        Buttonアイコン.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Walks the path one segment at a time from the Welrelin tree and never creates anything. A
     * missing segment makes the result null.
     */
    public DocumentFile get_DocumentFile_No_Replace(Context context, String s){//パス文字列のフォルダを順に探す（作成はしない）
        Log.d("内部ストレージ",s);
        // split with limit 0 keeps a leading empty segment but drops trailing ones, e.g.
        // "/camp//Camera/" gives "", "camp", "", "Camera".
        String results[] = s.split("/", 0);
        DocumentFile docs = null;

        docs = DocumentFile.fromTreeUri(context, Hensu.Welrelin_Uri);//これはgacoolフォルダ
        // Empty segments are skipped. Once a segment is missing, docs is null, and the next
        // findFile throws a NullPointerException, which is caught; docs stays null to the end.
        for (String ss : results) {
            if(ss != null && !ss.equals("")){
                try {
                    docs = docs.findFile(ss);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("チェック外部ストレージ","エラー");
                }
            }
        }
        return docs;
    }

}
