/*
 * Fills each grid cell of the memo dialog with a square thumbnail and a label for one FileData
 * entry. getView picks the picture by entry type: fixed icons for the SD Card entry, the Device
 * Storage entry and other folders, and the file itself for gif, png, jpg, jpeg, mp4 and 3gp files.
 * Other files get a generic file icon, and every image is sized by Glide to half the screen width.
 * While Hensu.flag_削除項目の選択 is on, cells whose FileData is selected turn yellow, and every other
 * cell is set white.
 */
package jp.welrelin.camp.TorokuchiMemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class GridViewAdapter extends ArrayAdapter<FileData> {
    public MainActivity mainActivity;
    TorokuchiMemoDialog torokuchiMemoDialog;
    private LayoutInflater inflater;
    private int layoutId;
    private List<FileData> fileDataListImage;

    /**
     * Stays 0 if getSystemService returns no WindowManager.
     */
    private int ScreenWHalf = 0;

    //コンストラクタ
    public GridViewAdapter(MainActivity context, TorokuchiMemoDialog torokuchiMemoDialog, int layoutId, List<FileData> fileDataListImage) {
        super(context, layoutId, fileDataListImage);
        this.mainActivity = context;

        this.torokuchiMemoDialog = torokuchiMemoDialog;

        //LayoutInflater（レイアウト インフレーター）は、XMLで定義されたレイアウトをコードから読み込み、実際のViewインスタンスを生成するためのクラスです。
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // getView inflates this fixed layout, whatever layoutId the caller passed, which only
        // reaches the superclass.
        this.layoutId = R.layout.memo_grid_view_adapter;

        this.fileDataListImage = fileDataListImage;//ここでは、画像ファイルのリスト情報

        //デバイスの画面の幅の半分を取得

        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display disp = wm.getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            // Half the display width in pixels, so a 1080-pixel-wide screen gives 540. It is used
            // as both width and height for every thumbnail, so with centerCrop each cell image
            // comes out square.
            ScreenWHalf = size.x / 2;
            Log.d("debug", "flag_縦==true ScreenWidthHalf=" + ScreenWHalf);
        }

    }

    //ListView が各位置の子ビューを必要とするたびに呼び出される。
    //1.(必要なら)子ビューを作成します。
    //2.子ビューの各ビューに値を入力します。
    //3.完全に配置されたビューを返します。
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("内部ストレージ", "View getView(final int position, View convertView, ViewGroup parent)");

        // A recycled cell still carries the previous row's background, image and text, so each of
        // them is set again below.
        if (convertView == null) {
            // xmlファイルを元に新しくViewを作成する　第1引数：レイアウトのリソースID    第2引数：親view
            convertView = inflater.inflate(layoutId, parent, false);
        }


        //サムネイルを表示する
        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_view_grid_adapter_image_view);

        //フォルダ名もしくは、ファイル名を表示する
        TextView textFileName = (TextView) convertView.findViewById(R.id.list_view_grid_adapter_text_filename);

        // The entry's selected flag and its file type decide the background, image and label
        // below.
        final FileData fileData = fileDataListImage.get(position);

        // The background is set on every path because a recycled cell may still be yellow from an
        // earlier row.
        if (Hensu.flag_削除項目の選択) {
            if (fileData.selected) {
                convertView.setBackgroundColor(Color.YELLOW);
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }


        if (fileData.getFile().isDirectory()){

            // Matched by exact title, so only entries titled exactly SD Card or Device Storage get
            // these two icons.
            if (fileData.getタイトル().equals("SD Card")) {

                Glide.with(mainActivity)
                        .load(R.mipmap.ic_sdcard_square)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);

                textFileName.setText(fileData.getタイトル());

            } else if (fileData.getタイトル().equals("Device Storage")) {

                Glide.with(mainActivity)
                        .load(R.mipmap.ic_smart_phone_square)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);

                textFileName.setText(fileData.getタイトル());

            } else {

                Glide.with(mainActivity)
                        .load(R.mipmap.ic_folder_android_yellow)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);

                // A trailing slash marks an ordinary folder in the label, so a folder titled DCIM
                // is shown as DCIM/.
                textFileName.setText(fileData.getタイトル() + "/");

            }

        }
        else if (fileData.getFile().isFile()){

            // The result is compared ignoring case, so JPG or Png match as well. A null result
            // takes the generic file icon branch.
            String s = Common.ファイル名から拡張子を取得(fileData.file.getName());

            if (s == null) {
                //対象外ファイルのアイコンを表示させる
                Glide.with(mainActivity)
                        .load(R.mipmap.ic_file_512)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);

                textFileName.setText(fileData.getタイトル() + "/");
            }
            else if (  s.equalsIgnoreCase("gif")
                    || s.equalsIgnoreCase("png")
                    || s.equalsIgnoreCase("jpg")
                    || s.equalsIgnoreCase("jpeg")
                    || s.equalsIgnoreCase("mp4")
                    || s.equalsIgnoreCase("3gp")
                    ) {

                //ファイルをそのままGlideに渡してサムネイルを表示する
                Glide.with(mainActivity)
                        .load(fileDataListImage.get(position).getFile())
                        .override(ScreenWHalf, ScreenWHalf)//表示サイズを画面幅の半分に合わせる
                        .centerCrop()
                        .into(imageView);

                // Media files are labelled by their file name, without the slash that the other
                // branches append.
                textFileName.setText(fileDataListImage.get(position).getFile().getName());

            }
            else {
                //対象外ファイルのアイコンを表示させる
                Glide.with(mainActivity)
                        .load(R.mipmap.ic_file_512)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);

                textFileName.setText(fileData.getタイトル() + "/");
            }
        }



        return convertView;//最終的に変数viewを返す
    }
}
