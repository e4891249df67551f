/*
 * Shows a dialog listing every file in the torokuchi_flag assets folder, so the user can pick the
 * icon for one registered place. The constructor builds the IconData list and the IconAdapter,
 * then preselects the row whose name equals the current icon. Each row click updates both the
 * adapter's highlighted index and selected_index. OK writes the chosen name to the icon column of
 * the torokupoints row whose _id is place_id and copies it to the matching Place in
 * Hensu.Class登録地.ListPlace. It then sets Hensu.flag_登録地のアイコン追加 and closes, while cancel only
 * closes.
 */
package jp.welrelin.camp.TorokuchiIcon;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.Torokuchi.Place;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class IconDialog extends Dialog implements View.OnClickListener {

    Button buttonＯＫ = null;
    Button buttonキャンセル = null;
    ListView listViewIcon = null;
    public List<IconData> iconDataList = null;
    public IconAdapter iconAdapter = null;

    /**
     * Defaults to the first row, so OK saves the first icon when the current name is not found and
     * no row was clicked.
     */
    int selected_index = 0;
    String place_id;
    String icon_name;

    public IconDialog(Context context, String place_id, String icon_name) {
        super(context);

        //対象の登録地のIDと現在のアイコン名
        this.place_id = place_id;
        this.icon_name = icon_name;


        //ダイアログのビュー作成
        setContentView(R.layout.icon_dialog);
        // findViewById only finds these views after setContentView above, so the layout must be
        // set first.
        buttonＯＫ = (Button)findViewById(R.id.icon_dialog_button_ok);
        buttonＯＫ.setOnClickListener(this);
        buttonキャンセル = (Button)findViewById(R.id.icon_dialog_button_cancel);
        buttonキャンセル.setOnClickListener(this);
        listViewIcon = (ListView)findViewById(R.id.icon_dialog_listview);
        listViewIcon.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        AssetManager assets = context.getResources().getAssets();

        setTitle("アイコンの選択");

        try {
            //リストデータの作成
            iconDataList = new ArrayList<>();

            // If AssetManager.list throws IOException, the catch below logs it and the adapter is
            // never created or attached.
            for (String value : assets.list("torokuchi_flag")) {//アイコンのファイル名を取得してリストに流す
                iconDataList.add(new IconData(value));
            }

            //Adapterの作成
            iconAdapter = new IconAdapter(context, R.layout.icon_adapter, iconDataList);

            //ListViewにクリックリスナーセット
            listViewIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Both updates are needed: the adapter index draws the radio button, while
                // selected_index is what OK reads.
                @Override
                //引数１：クリックされたViewを持つAdapterView
                //引数２：クリックされたView
                //引数３：AdapterView内にあるViewの位置
                //引数４；クリックされた行のID
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //アダプタの選択位置を更新して再描画
                    iconAdapter.setSelectedIndex(position);

                    //選択したポジションを記憶しておく
                    selected_index = position;
                }
            });


            //アイコンのリストをビューとして設定
            listViewIcon.setAdapter(iconAdapter);//ListViewを設定

            listViewIcon.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            //現在のアイコンの位置を探して選択状態にする
            int index = 0;
            // Counts rows until a name equals icon_name. For files a.png, b.png, c.png and
            // icon_name b.png, the loop stops with index 1. With no match, or a null icon_name, it
            // ends at 3, equal to size, and the block below is skipped.
            for (IconData iconData : iconDataList) {
                if (iconData.name.equals(icon_name)) {
                    break;
                }
                index ++;
            }
            if (index < iconDataList.size()) {
                selected_index = index;
                // This sets the ListView's checked state; the radio buttons follow the adapter's
                // mSelectedIndex, which is set here and on each row click.
                listViewIcon.setItemChecked(index,true);
                iconAdapter.setSelectedIndex(index);
            }


        } catch (IOException e) {
            e.printStackTrace();
            Log.d("エラー",e.toString());
        }


    }




    @Override
    public void onClick(View view) {

        //ＯＫを押したとき********************************************************************************************
        if (view == buttonＯＫ) {

            //①ＤＢの中のアイコンを更新
            ContentValues values = new ContentValues();
            values.put("icon", iconDataList.get(selected_index).name);
            // place_id is used as text in the where clause and, parsed by Integer.parseInt below,
            // to find the Place. A non-numeric id throws NumberFormatException only after this
            // update has run.
            Hensu.DB.update("torokupoints",values, "_id = " + place_id, null);

            //登録地リスト内を更新
            for (Place place: Hensu.Class登録地.ListPlace){
                //登録地のＩＤで対象を探す
                if (place._id == Integer.parseInt(place_id)) {
                    // The in-memory Place gets the same name written to the database, and the loop
                    // stops at the first matching _id.
                    place.icon = iconDataList.get(selected_index).name;
                    break;
                }
            }
            //ここでフラグON
            Hensu.flag_登録地のアイコン追加 = true;

            //画面を閉じる
            this.dismiss();
            return;
        }

        //キャンセルを押したとき********************************************************************************************
        if (view == buttonキャンセル) {
            this.dismiss();
        }

    }
}
