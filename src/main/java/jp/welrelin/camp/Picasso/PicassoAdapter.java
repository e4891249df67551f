/*
 * Fills one grid cell per FileData: a background color from the selection state, a Glide thumbnail
 * loaded from the item's file, and the file name. Cells are reused through convertView, so every
 * field is set again on each call. The thumbnail size follows the screen width and the activity's
 * flag_縦.
 */
package jp.welrelin.camp.Picasso;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * PicassoActivity のグリッド：写真・動画のサムネイル（Glide）とファイル名。選択モードでは選択済みを赤で表示する。
 */
public class PicassoAdapter extends ArrayAdapter<FileData> {
    PicassoActivity picassoActivity;
    private LayoutInflater inflater;
    private int layoutId;

    public PicassoAdapter(PicassoActivity activity, Context context, int layoutId, List<FileData> list) {
        super(context, layoutId, list);
        this.picassoActivity = activity;
        this.layoutId = layoutId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when no recycled view is given; false keeps it from
            // being attached to parent here.
            convertView = inflater.inflate(layoutId, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.picasso_activity_adapter_image_view);
        TextView textFileName = (TextView) convertView.findViewById(R.id.picasso_activity_adapter_text_filename);

        // Red needs both the selection-mode flag and the item's own selected flag; a selected item
        // outside the mode shows white.
        FileData fileData = getItem(position);

        // 選択モードの選択済みは赤、それ以外は白（再利用されたビューの色を戻す）
        convertView.setBackgroundColor(Hensu.flag_削除項目の選択 && fileData.selected ? 0xffff0000 : Color.WHITE);

        // グリッドの1列分の幅で正方形に切り抜く（縦2列・横4列）
        int size = picassoActivity.getResources().getDisplayMetrics().widthPixels / (picassoActivity.flag_縦 ? 2 : 4);
        // Example size: a 1080 px wide screen in portrait gives 540 px, and a 2340 px wide screen
        // in landscape gives 585 px. Glide ties the load to the activity and replaces any earlier
        // request on a recycled ImageView.
        Glide.with(picassoActivity)
                .load(fileData.getFile())
                .override(size, size)
                .centerCrop()
                .into(imageView);

        textFileName.setText(fileData.getFile().getName());
        return convertView;
    }
}
