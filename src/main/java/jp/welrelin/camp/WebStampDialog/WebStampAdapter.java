/*
 * Binds a site's visit records to list rows and handles the actions on each row. getView fills a
 * row with the visit date, the memo and a horizontal strip of photo and video thumbnails read from
 * the record's folder. On Android R and above the folder is scanned through DocumentFile; on older
 * versions it is scanned as a plain File. Taps on the date, memo, camera button or delete button
 * pass the row position to methods that change ListData, the stamp table in Hensu.DB, shared Hensu
 * fields or SharedPreferences, or that start an activity for result on mainActivity. Every action
 * looks its record up by position, so the position must still index ListData when the callback
 * fires.
 */
package jp.welrelin.camp.WebStampDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camp.Photo.PhotoActivity;
import jp.welrelin.camp.Photo_Doc.PhotoActivity_Doc;
import jp.welrelin.camp.Picasso.PicassoVideoActivity;
import jp.welrelin.camp.R;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Kansu_File;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

import org.apache.commons.io.FilenameUtils;

/**
 * Keeps the owning activity and dialog because row actions show dialogs on mainActivity and
 * refresh the list through webStampDialog.webStampAdapter.
 */
public class WebStampAdapter extends ArrayAdapter<WebStampData> {

    // 変数の定義(クラス内共通)
    MainActivity mainActivity = null;
    WebStampDialog webStampDialog = null;
    /**
     * The same list object that is passed to the ArrayAdapter superclass. It is kept so that
     * callbacks can reach a record by its position.
     */
    List<WebStampData> ListData = null;

    /**
     * Display format for the row date: year, month and day with Japanese unit characters, and no
     * zero padding on month or day.
     */
    DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy年M月d日", Locale.JAPAN);
    /**
     * Site id given at construction. The delete callback uses it to find the site in
     * Hensu.Classキャンプ場.ListEki, and it is part of every photo folder path built here.
     */
    int eki_id = 0;
    /**
     * Reloaded from webStampDialog.eki_name each time the camera or a photo viewer starts, so it
     * follows any later change made in the dialog.
     */
    String eki_name = "";

    private LayoutInflater layoutInflater_;

    public WebStampAdapter(MainActivity context, WebStampDialog webStampDialog, int textViewResourceId, List<WebStampData> data, int eki_id) {
        super(context, textViewResourceId, data);

        // 変数の引き渡し
        this.mainActivity = context;
        this.webStampDialog = webStampDialog;

        this.layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 表示するデータの保持
        ListData = data;
        this.eki_id = eki_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WebStampData data = this.getItem(position);

        // A non-null convertView is a recycled row that still shows another record. That is why
        // every listener, text and thumbnail below is set on each bind, not only when the row is
        // inflated.
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.web_stamp_dialog_adapter, null);
        }

        // リストデータのタグ登録!!!
        convertView.setTag(position);
        // リスト項目がクリックされた場合の処理
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 日付のセット
        TextView textView_第1 = (TextView) convertView.findViewById(R.id.web_stamp_dialog_adapter_textview_日付);
        textView_第1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The record stores the visit date as epoch milliseconds, so it is wrapped in a Date
        // before formatting.
        Date datetime = new Date(data.getDate());
        textView_第1.setText(TIME_FORMAT.format(datetime));
        textView_第1.setTag(position);
        // Each listener captures this call's position. A recycled row gets new listeners on its
        // next bind, so a tap acts on the record the row currently shows.
        textView_第1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                日付の変更(position);
            }
        });

        ImageButton button_カメラ = (ImageButton) convertView.findViewById(R.id.web_stamp_dialog_adapter_button_カメラ);
        button_カメラ.setTag(position);
        button_カメラ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                カメラを起動(position);
            }
        });

        Button button_削除 = (Button) convertView.findViewById(R.id.web_stamp_dialog_adapter_button_削除);
        button_削除.setTag(position);
        button_削除.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                訪問記録の削除(position);
            }
        });

        TextView textView_第2 = (TextView) convertView.findViewById(R.id.web_stamp_dialog_adapter_item_メモ);
        textView_第2.setGravity(Gravity.TOP | Gravity.LEFT);
        textView_第2.setText(data.getMemo());
        textView_第2.setTag(position);

        textView_第2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                メモの編集(position);
            }
        });

        //バージョンがR以上の場合はDocumentFile、Q以下の場合はFileで取得
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Both branches first clear and then rebuild the row's thumbnail strip, so photos from
            // a previously bound record do not remain.
            レイアウト横にImageViewを追加_DocumentFile(convertView, position, data.getPhoto_Path());
        }
        else {
            レイアウト横にImageViewを追加_File(convertView, position, data.getPhoto_Path());
        }

        return convertView;
    }

    /**
     * Asks for confirmation, then removes the row, deletes the record's stamp row from the
     * database and lowers the site's visit count in the in-memory site list. stamp_id is read
     * before the dialog opens, so the delete uses the id the record had when the question was
     * asked.
     */
    private void 訪問記録の削除(final int position) {

        final int stamp_id = ListData.get(position).getId_Stamp();

        // 確認ダイアログのインスタンスを生成
        AlertDialog.Builder alertDlg_R = new AlertDialog.Builder(mainActivity);
        alertDlg_R.setTitle("確認");
        alertDlg_R.setCancelable(false);
        alertDlg_R.setMessage("訪問記録を削除します。");
        alertDlg_R.setPositiveButton(
                "はい",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // リストの行データを削除
                        webStampDialog.webStampAdapter.remove(webStampDialog.webStampAdapter.getItem(position));

                        // DBから削除
                        String sql = "delete from stamp where _id=" + stamp_id;
                        Hensu.DB.execSQL(sql);

                        // Every entry whose _id equals eki_id is decremented. Duplicate site
                        // entries each lose one visit, and no lower bound is applied to the count
                        // here.
                        for (int n = 0; n < Hensu.Classキャンプ場.ListEki.size(); n++) {
                            if (Hensu.Classキャンプ場.ListEki.get(n)._id == eki_id) {
                                Hensu.Classキャンプ場.ListEki.get(n).訪問回数--;
                            }
                        }

                    }
                });

        alertDlg_R.setNegativeButton(
                "キャンセル",
                null);

        alertDlg_R.show();
    }

    /**
     * Opens a date picker preset to today, not to the record's current date. On OK it updates the
     * record in memory, refreshes the list and writes the new date to the stamp table.
     */
    private void 日付の変更(int position) {
        final Calendar calendar = Calendar.getInstance();

        // DatePickerDialogのインスタンス生成
        DatePickerDialog dpDialog = new DatePickerDialog(mainActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // 選択された日付の取得
                String 選択日 = year + "/" + (month + 1) + "/" + dayOfMonth;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/M/d", Locale.JAPAN);
                try {
                    Date date_訪問日 = simpleDateFormat.parse(選択日);
                    // The record in memory and the list change before the database write, so the
                    // screen shows the new date even if the update below fails.
                    ListData.get(position).setDate(date_訪問日.getTime());
                    webStampDialog.webStampAdapter.notifyDataSetChanged();

                    // ここでDBに書き込む
                    ContentValues cv = new ContentValues();
                    cv.put("date", date_訪問日.getTime());
                    // update returns the number of rows changed. Only a negative result is logged,
                    // so an update that changes zero rows passes without a message.
                    if (Hensu.DB.update("stamp", cv, "_id = " + ListData.get(position).getId_Stamp(), null) < 0) {
                        Log.e("データの更新に失敗", "データの更新に失敗" + ListData.get(position).getId_Stamp());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // ダイアログの表示
        dpDialog.show();
    }

    /**
     * Opens WebStampEditDialog with the record's id as a string, its current memo and its
     * position. Because the dialog is not cancelable, back presses and outside taps do not close
     * it.
     */
    private void メモの編集(int position) {
        String stamp_id = Integer.toString(ListData.get(position).getId_Stamp());

        WebStampEditDialog stampEditDialog = new WebStampEditDialog(
                mainActivity,
                webStampDialog,
                stamp_id,
                ListData.get(position).getMemo(),
                position);
        stampEditDialog.setCancelable(false);
        stampEditDialog.show();
    }

    /**
     * Prepares the record's photo folder and starts the still-image camera. The folder is Welrelin
     * folder + "/camp/Camera/" + eki_id + "_" + trimmed name + "/" + stamp_id. For example, eki_id
     * 12, name " Foo " and stamp 7 give ".../camp/Camera/12_Foo/7".
     */
    public void カメラを起動(int position) {

        // The stamp id names the innermost photo folder and is also saved to SharedPreferences
        // below.
        int stamp_id = ListData.get(position).getId_Stamp();

        eki_name = webStampDialog.eki_name;
        String Camera保存フォルダマイナス = Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id + "_" + eki_name.trim() + "/" + stamp_id;

        //カメラで最後に撮影された写真の日付をクリアする
        Hensu.最後に撮られた写真の日付 = new Date();

        //カメラから戻ってきた時の為にフォルダパスを保存しておく。
        Hensu.flag_スタンプ写真更新 = true;//カメラから戻ってきた時の為に必要

        // commit writes synchronously, so the folder, the timestamp, the flag and the ids are on
        // disk before the camera activity starts.
        SharedPreferences sharedPref = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("写真の保存ディレクトリ", Camera保存フォルダマイナス);
        editor.putLong("最後に撮られた写真の日付_Long", Hensu.最後に撮られた写真の日付.getTime());
        editor.putBoolean("flag_スタンプ写真更新", Hensu.flag_スタンプ写真更新);
        editor.putInt("eki_id_stamp", eki_id);
        editor.putString("eki_name_stamp", eki_name);
        editor.putInt("stamp_id_stamp", stamp_id);
        editor.commit();
        //以上。

        //バージョンがR以上の場合はDocumentFile、Q以下の場合はFileで取得
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // カメラで取った写真保存用のフォルダ確保
            String dir_Name = eki_id + "_" + eki_name.trim();
            // Gets the camp/Camera tree, then finds or creates the site folder and the stamp
            // folder inside it. Repeated launches reuse existing folders rather than adding new
            // ones with the same name.
            DocumentFile dir_Uri = Kansu_File.get_DocumentFile_No_Replace(mainActivity,"camp/Camera");
            DocumentFile 駅Uri = dir_Uri.findFile(dir_Name);
            if (null == 駅Uri) {
                駅Uri = dir_Uri.createDirectory(dir_Name);
            }

            DocumentFile スタンプUri = 駅Uri.findFile("" + stamp_id);
            if (null == スタンプUri) {
                スタンプUri = 駅Uri.createDirectory("" + stamp_id);
            }

            // Only the R-and-above branch sets Hensu.写真の保存先_Uri. The File branch below only makes
            // sure the folder exists.
            Hensu.写真の保存先_Uri = スタンプUri.getUri();
        }
        else {
            // 指定したフォルダがなければ作成
            File dir = new File(Camera保存フォルダマイナス);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
        }

        // カメラを起動
        Intent intent_camera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // The still-image camera intent gives the camera no output location. The result comes back
        // to mainActivity under RESULT_CAMERA_SYSTEM_EKI_STAMP.
        mainActivity.startActivityForResult(intent_camera, MainActivity.RESULT_CAMERA_SYSTEM_EKI_STAMP);
    }

    /**
     * Lists the jpg, jpeg, mp4 and 3gp files in photo_path in descending path order and fills the
     * row's horizontal layout with square thumbnails. A tap opens the viewer; a long press asks
     * before deleting the file. Each thumbnail side is a quarter of the display width, so a
     * 1080-pixel display gives 270 by 270.
     */
    public void レイアウト横にImageViewを追加_File(View convertView,int position,String photo_path) {

        int photo_size = (int) (Hensu.ディスプレーの幅 / 4f);

        // サムネイルのサイズ
        int photo_width = photo_size;
        int photo_height = photo_size;

        Log.d("写真の保存ディレクトリphoto_path",photo_path);

        // 表示するファイルのリスト
        List<FileData> 写真ListData = new ArrayList<FileData>();

        // 見つけるファイルのフィルター
        FilenameFilter fileFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Matches on the suffix only, without a dot, in all-lower or all-upper case; a
                // mixed-case name such as "Jpg" is rejected.
                return name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("mp4") || name.endsWith("3gp") ||
                        name.endsWith("JPG") || name.endsWith("JPEG") || name.endsWith("MP4") || name.endsWith("3GP");
            }
        };

        //  指定フォルダから写真・動画ファイルを読み取る
        try {
            // listFiles returns null when the path is not a readable directory. That case becomes
            // an empty array, which leaves the strip empty.
            File[] files = new File(photo_path).listFiles(fileFilter);

            if (null == files) {
                files = new File[0];
            }

            // ファイル名の降順にソート
            Arrays.sort(files, Collections.reverseOrder());

            if (null == files) {
                return;
            }

            写真ListData.clear();

            FileData fileData;
            // 表示用リストへ入れる
            for (int i = 0; i < files.length; i++) {
                // The files were sorted by File's natural order reversed, which compares whole
                // path names, so the thumbnails appear in descending name order.
                fileData = new FileData(files[i].getName(), files[i]);
                写真ListData.add(fileData);
                Log.d("写真の保存ディレクトリphoto_path",files[i].getName());
            }
        } catch (Exception e) {
            // A failure while listing keeps whatever was added so far, and the strip is still
            // rebuilt from it.
            e.printStackTrace();
        }

        final LinearLayout linearLayout横 = (LinearLayout) convertView.findViewById(R.id.web_stamp_dialog_adapter_linear_yoko);

        // Clearing is needed because a recycled row still holds the previous record's thumbnails.
        if (null != linearLayout横) {
            linearLayout横.removeAllViews(); // すでにViewが設定されていれば、削除します。
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 画像の間隔を設定
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(layoutParams);
        // The margin is 5 density-independent pixels on each side, scaled by Hensu.Density密度; at
        // density 3 that is 15 pixels.
        int margin_Pixels = (int) (Hensu.Density密度 * 5);

        margin.setMargins(
                margin_Pixels,
                margin_Pixels,
                margin_Pixels,
                margin_Pixels);

        // All thumbnails share the same margin LayoutParams instance.
        for (final FileData fileData: 写真ListData) {

            // Imageviewを生成
            final ImageView imageView = new ImageView(getContext());

            // 背景色を設定
            imageView.setBackgroundColor(Color.TRANSPARENT);

            // ImageViewをクリック可能にする
            imageView.setClickable(true);

            // 表示画像がクリックされたら、写真を表示
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Passes the absolute path together with the row position, so the viewer call
                    // can rebuild the stamp folder path.
                    写真の表示_Photo(fileData.file.getAbsolutePath(), position);
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder alertDlg_R = new AlertDialog.Builder(mainActivity);
                    alertDlg_R.setTitle("確認");
                    alertDlg_R.setMessage("写真を削除します。");
                    alertDlg_R.setPositiveButton(
                            "ＯＫ",
                            new DialogInterface.OnClickListener() {
                                // Removes the thumbnail first, then deletes the file, then
                                // refreshes webStampDialog's adapter, which binds the rows again
                                // and rescans their folders.
                                public void onClick(DialogInterface dialog, int which) {
                                    // レイアウトからビューを削除
                                    linearLayout横.removeView(v);

                                    // ファイルを削除
                                    File targetFile = new File(fileData.file.getAbsolutePath());
                                    if (targetFile.exists()) {
                                        targetFile.delete();
                                    }

                                    webStampDialog.webStampAdapter.notifyDataSetChanged();
                                }
                            });

                    alertDlg_R.setNegativeButton(
                            "キャンセル",
                            null);

                    alertDlg_R.setCancelable(false);

                    alertDlg_R.show();

                    return true;
                }
            });

            // レイアウトにパラメータを設定
            imageView.setLayoutParams(margin);

            // Glide decodes the file and center-crops it to the thumbnail size off the main
            // thread, so large images do not block the list.
            Glide.with(mainActivity)
                    .load(fileData.getFile())
                    .override(photo_width, photo_height)
                    .centerCrop()
                    .into(imageView);

            // 写真ドキュメントの格納
            linearLayout横.addView(imageView);
        }

        final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.web_stamp_dialog_adapter_horizontal_scroll);

        // Posted so that the scroll runs after the new children are laid out; it brings a reused
        // row back to its first thumbnail.
        horizontalScrollView.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });
    }

    /**
     * Builds the same strip as the File version, for R and above. It resolves uri_Dir through
     * Kansu_File.get_DocumentFile, sorts by last-modified time with the newest first, then keeps
     * only media names. Each thumbnail side is a third of the display width, so 1080 pixels gives
     * 360.
     */
    public void レイアウト横にImageViewを追加_DocumentFile(View convertView,int position,String uri_Dir) {


        int photo_size = (int) (Hensu.ディスプレーの幅 / 3f);

        // 表示するファイルのリスト
        List<DocumentFile> 写真ListData = new ArrayList<DocumentFile>();

        //  指定フォルダから写真・動画ファイルを読み取る
        try {
            DocumentFile dir_Uri = Kansu_File.get_DocumentFile(mainActivity,uri_Dir);

            // A directory that cannot be resolved gives null here, which becomes an empty array
            // below.
            DocumentFile[] files = (null == dir_Uri) ? null : dir_Uri.listFiles();

            if (null == files) {
                files = new DocumentFile[0];
            }

            // 更新日の新しい順にファイルをソート
            Arrays.sort(files, new Comparator() {
                // Sorts by lastModified in descending order: it returns 1 when o1 is older, so
                // newer files come first, and equal times compare as 0.
                public int compare(Object o1, Object o2) {
                    if (((DocumentFile) o1).lastModified() < ((DocumentFile) o2).lastModified()) {
                        return 1;
                    }
                    else if (((DocumentFile) o1).lastModified() > ((DocumentFile) o2).lastModified()) {
                        return -1;
                    }
                    return 0;
                }
            });

            if (null == files) {
                return;
            }

            // 表示用リストへ入れる
            for (DocumentFile file: files) {
                // A document's name can be null; such entries are skipped. Names are filtered
                // after sorting, so the kept files stay newest first.
                if (null != file.getName() && (file.getName().endsWith("mp4") || file.getName().endsWith("MP4") ||
                        file.getName().endsWith("3gp") || file.getName().endsWith("3GP") ||
                        file.getName().endsWith("jpeg") || file.getName().endsWith("JPEG") ||
                        file.getName().endsWith("jpg") || file.getName().endsWith("JPG"))) {

                    写真ListData.add(file);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final LinearLayout linearLayout横 = (LinearLayout) convertView.findViewById(R.id.web_stamp_dialog_adapter_linear_yoko);

        if (null != linearLayout横) {
            linearLayout横.removeAllViews(); // すでにViewが設定されていれば、削除します。
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 画像の間隔を設定
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(layoutParams);
        int margin_Pixels = (int) (Hensu.Density密度 * 5);

        margin.setMargins(
                margin_Pixels,
                margin_Pixels,
                margin_Pixels,
                margin_Pixels);

        for (final DocumentFile documentFile: 写真ListData) {

            // Imageviewを生成
            final ImageView imageView = new ImageView(getContext());

            // 背景色を設定
            imageView.setBackgroundColor(Color.TRANSPARENT);

            // ImageViewをクリック可能にする
            imageView.setClickable(true);

            // 表示画像がクリックされたら、写真を表示
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Passes the DocumentFile itself so the viewer call can choose between video
                    // and photo by extension.
                    写真の表示_Photo(documentFile, position);
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder alertDlg_R = new AlertDialog.Builder(mainActivity);
                    alertDlg_R.setTitle("確認");
                    alertDlg_R.setMessage("写真を削除します。");
                    alertDlg_R.setPositiveButton(
                            "ＯＫ",
                            new DialogInterface.OnClickListener() {
                                // The view is removed before the delete is attempted, so the
                                // thumbnail disappears even if the provider refuses the delete.
                                public void onClick(DialogInterface dialog, int which) {
                                    // レイアウトからビューを削除
                                    linearLayout横.removeView(v);

                                    // ファイルを削除
                                    if (documentFile.exists()) {
                                        documentFile.delete();
                                    }

                                    webStampDialog.webStampAdapter.notifyDataSetChanged();
                                }
                            });

                    alertDlg_R.setNegativeButton(
                            "キャンセル",
                            null);

                    alertDlg_R.setCancelable(false);

                    alertDlg_R.show();

                    return true;
                }
            });

            // レイアウトにパラメータを設定
            imageView.setLayoutParams(margin);

            // Loads by content uri, so Glide reads the image through the document provider rather
            // than from a file path.
            Glide.with(mainActivity)
                    .load(documentFile.getUri())
                    .override(photo_size, photo_size)
                    .centerCrop()
                    .into(imageView);

            // 写真ドキュメントの格納
            linearLayout横.addView(imageView);
        }

        final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.web_stamp_dialog_adapter_horizontal_scroll);

        horizontalScrollView.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });

    }

    /**
     * Opens PhotoActivity for a file path. It stores the path being shown and the stamp folder
     * path in Hensu, then starts the activity for result. The folder path follows the same pattern
     * as the camera folder.
     */
    public void 写真の表示_Photo(String absolutePath, int position) {
        // ファイルクリックされた、写真を大きく表示


        int stamp_id = ListData.get(position).getId_Stamp();

        eki_name = webStampDialog.eki_name;

        Hensu.表示中の写真のフルファイル名 = absolutePath;//表示するファイルのフルパスを設定

        Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id + "_" + eki_name.trim() + "/" + stamp_id;
        Hensu.Photoの呼び出し元 = "file";

        Intent intent = new Intent(mainActivity, PhotoActivity.class);
        mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_EKI_KIROKU_Web_Dialog);
    }

    /**
     * Opens a viewer for a document. Videos (mp4 or 3gp, in any case) go to PicassoVideoActivity
     * with the file's uri; everything else goes to PhotoActivity_Doc with the parent folder's uri.
     */
    public void 写真の表示_Photo(DocumentFile documentFile, int position) {
        // ファイルクリックされた、写真を大きく表示

        String ext = FilenameUtils.getExtension(documentFile.getName());

        int stamp_id = ListData.get(position).getId_Stamp();

        eki_name = webStampDialog.eki_name;

        Hensu.表示中の写真の_Uri = documentFile.getUri();//表示するファイルのUriを設定

        Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id + "_" + eki_name.trim() + "/" + stamp_id;
        Hensu.Photoの呼び出し元 = "file";

        // Builds a tree DocumentFile from the parent's uri, which supplies the folder uri given to
        // PhotoActivity_Doc.
        DocumentFile parentFolder = DocumentFile.fromTreeUri(mainActivity, documentFile.getParentFile().getUri());

        if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("3gp")) {

            //動画の場合に呼び出す
            Intent intent = new Intent(mainActivity, PicassoVideoActivity.class);
            intent.putExtra("video_file_uri", documentFile.getUri());
            mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_EKI_KIROKU_Web_Dialog);
        }
        else {
            //写真モード
            Intent intent = new Intent(mainActivity, PhotoActivity_Doc.class);
            intent.putExtra("dir_Uri", parentFolder.getUri());
            mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_EKI_KIROKU_Web_Dialog);
        }
    }

}
