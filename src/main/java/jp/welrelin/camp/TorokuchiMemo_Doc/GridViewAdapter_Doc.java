/*
 * Supplies the cells of the photo grid for one registered place: each DocumentFile in the list
 * becomes a square thumbnail with its file name under it. The constructor works out half the
 * screen width once. getView then uses that value as both width and height of every Glide request.
 * It chooses between the file's own URI and a generic file icon by the file's extension.
 */
package jp.welrelin.camp.TorokuchiMemo_Doc;

import android.content.Context;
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

import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

//登録地の写真のアダプター
public class GridViewAdapter_Doc extends ArrayAdapter<DocumentFile> {
    public MainActivity mainActivity = null;
    TorokuchiMemoDialog_Doc torokuchiMemoDialog = null;

    private LayoutInflater inflater;
    private int layoutId;

    private int ScreenWHalf= 0;// 画面幅の半分（サムネイルの幅と高さ）

    private List<DocumentFile> fileDataListImage;


    // コンストラクタ
    public GridViewAdapter_Doc(MainActivity mainActivity, TorokuchiMemoDialog_Doc torokuchiMemoDialog,
                               int layout_id, List<DocumentFile> fileDataListImage) {

        super(mainActivity, layout_id, fileDataListImage);
        this.mainActivity = mainActivity;
        this.torokuchiMemoDialog = torokuchiMemoDialog;
        this.inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Cells are always inflated from memo_grid_view_adapter; layout_id is only handed to
        // ArrayAdapter's constructor.
        this.layoutId = R.layout.memo_grid_view_adapter;

        // getView reads this list directly by position, so it has to hold the same items in the
        // same order as the adapter.
        this.fileDataListImage = fileDataListImage;

        WindowManager wm = (WindowManager)mainActivity.getSystemService(Context.WINDOW_SERVICE);

        // If no WindowManager is returned, ScreenWHalf stays 0.
        if(wm!= null){
            Display disp = wm.getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            // A 1080-pixel wide display gives 540, so each thumbnail is requested at 540 by 540
            // and center-cropped to fill that square.
            ScreenWHalf = size.x / 2;
            Log.d("debug", "flag_縦==true ScreenWidthHalf="+ScreenWHalf);
        }

    }


    //写真を貼り付けるアダプター
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        Log.d("内部ストレージ","GridViewAdapter");

        View view = null;
        // A recycled cell is reused as it is, and only its image and name are replaced below.
        if (convertview != null) {
            view = convertview;
        }else {
            view = inflater.inflate(layoutId, parent,false);
        }

        ImageView imageView = view.findViewById(R.id.list_view_grid_adapter_image_view);
        TextView textViewFilename = view.findViewById(R.id.list_view_grid_adapter_text_filename);

        DocumentFile 並び替え後の1ファイル = fileDataListImage.get(position);

        Log.d("内部ストレージ",  並び替え後の1ファイル.getName());

        // Only files are drawn; for any other entry the cell's image and text are left as they
        // were.
        if(並び替え後の1ファイル.isFile()){
            String ext = Common.ファイル名から拡張子を取得(並び替え後の1ファイル.getName());
            // A name with no extension gets the generic file icon.
            if(ext == null){
                Glide.with(mainActivity)
                        .load(R.mipmap.ic_file_512)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()		//全てを覆うようにする
                        .into(imageView);
                textViewFilename.setText(fileDataListImage.get(position).getName());

            }else if(ext.equalsIgnoreCase("gif")|| ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")){
                // The extension test ignores case, so "IMG.JPG" and "a.jpeg" both load the picture
                // from its URI.
                Glide.with(mainActivity)
                        .load(fileDataListImage.get(position).getUri())	//画像表示
                        .override(ScreenWHalf, ScreenWHalf)                		//幅、高さの指定
                        .centerCrop()		//全てを覆うようにする
                        .into(imageView);
                textViewFilename.setText(fileDataListImage.get(position).getName());
            }else if(ext.equalsIgnoreCase("mp4")|| ext.equalsIgnoreCase("3gp")){
                // mp4 and 3gp files go to Glide by URI just like pictures, with the same square
                // size and crop.
                Glide.with(mainActivity)
                        .load(fileDataListImage.get(position).getUri())				//動画も写真と同じように表示
                        .override(ScreenWHalf, ScreenWHalf)                		//幅、高さの指定
                        .centerCrop()		//全てを覆うようにする
                        .into(imageView);
                textViewFilename.setText(fileDataListImage.get(position).getName());

            }else {
                // Any other extension, for example "pdf", falls back to the generic file icon.
                Glide.with(mainActivity)
                        .load(R.mipmap.ic_file_512)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()		//全てを覆うようにする
                        .into(imageView);
                textViewFilename.setText(fileDataListImage.get(position).getName());
            }
        }

        return view;
    }
}
