/*
 * Binds each asset icon file name to a row showing a thumbnail, the name and a radio button, for
 * the icon picker dialog. Selection is held as a single index rather than in the row views.
 * setSelectedIndex stores it and calls notifyDataSetChanged, and getView then checks the radio
 * button only on the row whose position equals it. Thumbnails are loaded by Glide from the
 * torokuchi_flag asset folder, using each entry's name.
 */
package jp.welrelin.camp.TorokuchiIcon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import jp.welrelin.camp.R;

//アイコン一覧を作成するアダプタ
public class IconAdapter extends ArrayAdapter<IconData> {

    private Context context;
    private int layoutId;
    private List<IconData> iconDataList;
    private LayoutInflater inflater;

    //リストとして選択されているアイテムのポジションを記憶しておく。
    private int mSelectedIndex = DEFAULT_SELECTED_INDEX;
    /**
     * -1 matches no row position, so every radio button stays unchecked until setSelectedIndex is
     * called.
     */
    private static final int DEFAULT_SELECTED_INDEX = -1;

    //コンストラクタ
    public IconAdapter(Context context, int layoutId, List<IconData> objects) {
        super(context, layoutId, objects);
        //以下の引数は1:コンテキスト、2:layoutId(xmlフォルダで指定できるレイアウト)、3:リスト
        this.context = context;//コンテキストの保存
        this.layoutId = layoutId;//リソースIDの保存（今回はxmlファイルで定義したレイアウトファイル）
        this.iconDataList = objects;//ここでは、全部のアイコンファイル
        //LayoutInflater（レイアウト インフレーター）は、XMLで定義されたレイアウトをコードから読み込み、
        // 実際のViewインスタンスを生成するためのクラスです。
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //ListView が各位置の子ビューを必要とするたびに呼び出される。
    //1.(必要なら)子ビューを作成します。
    //2.子ビューの各ビューに値を入力します。
    //3.完全に配置されたビューを返します。
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old radio state and image, which is why the steps below run for
        // every row and not only for freshly inflated ones.
        if (convertView == null) {
            // xmlファイルを元に新しくViewを作成する　第1引数：レイアウトのリソースID    第2引数：親view
            convertView = inflater.inflate(layoutId, parent, false);
        }

        //アイコン画像を表示する
        ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.icon_adapter_image_view);

        //ファイル名を表示する
        TextView textFileName = (TextView) convertView.findViewById(R.id.icon_adapter_text_filename);

        //ラジオボタン
        RadioButton rb = (RadioButton) convertView.findViewById(R.id.icon_adapter_radio_button);

        //assetsのアイコン画像を読み込む
        // Glide cancels the earlier request on a recycled ImageView, so a fast scroll does not
        // leave another row's icon behind.
        Glide.with(context).load("file:///android_asset/torokuchi_flag/" + iconDataList.get(position).name).centerCrop().into(imageViewIcon);

        //ファイル名を表示する
        textFileName.setText(iconDataList.get(position).name);

        //選択されている位置だけチェックする
        rb.setChecked(position == mSelectedIndex);

        return convertView;//最終的に変数viewを返す
    }

    //position(選択されたアイテムのポジション)の取得
    @Override
    public IconData getItem(int position) {
        // Reads the list given to the constructor, so its indexes match those passed to getView
        // and setSelectedIndex; an out-of-range position throws IndexOutOfBoundsException.
        return this.iconDataList.get(position);
    }

    //位置(position)を受け取り、その位置を選択状態とする
    void setSelectedIndex(int position) {
        // Any int is accepted; a value that matches no row, such as -1, leaves every row unchecked
        // after the redraw.
        mSelectedIndex = position;
        //選択が変わったことをアダプターに教える
        notifyDataSetChanged();
    }

}
