/*
 * Renders each favorite row as its name and prefecture plus a delete button, and handles the taps
 * on both. Tapping the name looks up that site's latitude and longitude in the eki table, stores
 * them as the shared search location in Hensu, recentres the map at the screen midpoint and closes
 * the owning FavoriteDialog. Delete asks for confirmation. It then removes the row from the
 * dialog's current adapter, the favorite table and the in-memory camp list's flag, and resets the
 * main screen's favorites-only mode once the table is empty. Both handlers find their row through
 * the list position stored as a view tag.
 */
package jp.welrelin.camp.FavariteIchiran;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class FavoriteAdapter extends ArrayAdapter<FavoriteData> {

    MainActivity mainActivity = null;
    /**
     * Owning dialog, used to close it after a jump and to reach whichever adapter it currently
     * shows when deleting.
     */
    FavoriteDialog favoriteDialog = null ;
    /**
     * The list this adapter was built from; the handlers index it by row position to get the eki
     * and favorite ids.
     */
    List<FavoriteData> ListData = null;
    DateFormat TIME_FORMAT_Date = new SimpleDateFormat("yyyy年M月d日", Locale.JAPAN);

    private LayoutInflater layoutInflater_;//レイアウトインフレータを作成
    public FavoriteAdapter(Context context, FavoriteDialog _favoriteDialog, int textViewResourceId, List<FavoriteData> object) {
        super(context, textViewResourceId, object);
        // The cast throws if the context is not a MainActivity, because the handlers use its
        // views, menu and renderer directly.
        mainActivity = (MainActivity) context;
        favoriteDialog = _favoriteDialog;
        layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//レイアウトインフレータを取得
        ListData=object;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent)
    {
        final FavoriteData item = getItem(position);
        // Reuses the recycled row when the list view supplies one, and inflates favorite_adapter
        // only otherwise.
        if (null == convertView)
            convertView = layoutInflater_.inflate(R.layout.favorite_adapter, null);//favorite_adapterをインフレート

        convertView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView textview_駅名 = (TextView)convertView.findViewById(R.id.favorite_adapter_text_駅名);

        textview_駅名.setText(item.getName()  + "\n" + item.getFuken());
        // Tags are rewritten on every call, so a recycled row reports its current position rather
        // than the one it was first inflated for.
        textview_駅名.setTag(position);
        textview_駅名.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int line = (Integer) v.getTag();
                onClick_Button駅名(line);
            }
        });

        Button button_削除 = (Button) convertView.findViewById(R.id.favorite_adapter_button_削除);
        button_削除.setTag(position);
        button_削除.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int line = (Integer) v.getTag();
                onClick_Button削除(line);
            }
        });

        return convertView;
    }

    public void onClick_Button駅名(int line) {
        double ido, keido;
        String name;
        // Selects the eki row for this favorite's station id; if several rows came back, the loop
        // below keeps the last.
        String sqlCamp = "select name,lat,lon from eki where _id=" + ListData.get(line).getId_eki();

        Cursor cursor = Hensu.DB.rawQuery(sqlCamp, null);

        // NaN start values fail the > -1 test below, so with no matching row the map does not move
        // and the dialog stays open.
        ido = Double.NaN;
        keido = Double.NaN;
        name = "";
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
            ido = cursor.getDouble(1);
            keido = cursor.getDouble(2);
        }

        // Cameraを(緯度、経度)に移動
        if (ido > -1 && keido > -1) {
            // Reached only when both coordinates exceed -1; the chosen site becomes the shared
            // search location in Hensu before the redraw.
            Hensu.検索地.name = name;
            Hensu.検索地.緯度 = ido;
            Hensu.検索地.経度 = keido;

            // The map is recentred on the screen midpoint; a 1080 by 1920 display gives 540 and
            // 960.
            float centerX = Hensu.ディスプレーの幅/2f;
            float centerY =  Hensu.ディスプレーの高さ/2f;
            // 地図の再表示(緯度,経度,センターX,センターY)
            MainView.mainRenderer.地図の再表示(Hensu.検索地.緯度, Hensu.検索地.経度, centerX, centerY);
            mainActivity.mainView.requestRender();
            favoriteDialog.dismiss();
        }
        // Closed in either branch, after the values have been copied out.
        cursor.close();
    }

    public void onClick_Button削除(final int line_final) {
        // The ids and name are read before the confirmation opens; the positive handler still uses
        // the position to pick the item it removes from the adapter.
        final int id_favorite = ListData.get(line_final).getId_favorite();
        final int id_eki = ListData.get(line_final).getId_eki();
        String name = ListData.get(line_final).getName();
        AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
        alert.setTitle("確認");
        // Not cancelable, so only the two buttons close the confirmation.
        alert.setCancelable(false);
        alert.setMessage(name + " をお気に入りから削除します。");
        alert.setPositiveButton("はい", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                {
                    // Goes through the dialog's current adapter, which a search or prefecture
                    // filter may have replaced; ArrayAdapter.remove also refreshes the list view.
                    favoriteDialog.favoriteAdapter.remove(favoriteDialog.favoriteAdapter.getItem(line_final));
                    //お気に入り(favorite)DBから削除
                    String sqlDEL = "delete from favorite where _id=" + id_favorite;
                    Hensu.DB.execSQL(sqlDEL);
                    // キャンプ場リストのお気に入りも削除
                    for(int i=0; i<Hensu.Classキャンプ場.ListEki.size(); i++) {
                        // No break, so every camp entry with this eki id loses its favorite mark.
                        if(Hensu.Classキャンプ場.ListEki.get(i)._id==id_eki) {
                            Hensu.Classキャンプ場.ListEki.get(i).お気に入り =0;
                        }
                    }
                    //カーソルを取得
                    String sql = "select _id from favorite";
                    Cursor c = Hensu.DB.rawQuery(sql, null);
                    // An empty favorite table turns off favorites-only display, saves that
                    // preference, restores the icon of menu item 2, swaps the list buttons and
                    // closes the dialog.
                    if(c.getCount() == 0 ){
                        Hensu.flag_お気に入りのキャンプ場のみ表示=false;
                        mainActivity.mainActivitySub.プリファレンスの保存();
                        mainActivity.optionMenu.getItem(2).setIcon( mainActivity.getResources().getDrawable(R.mipmap.ic_action_favorite_white));
                        mainActivity.Buttonお気に入り一覧.setVisibility(View.GONE);
                        mainActivity.Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
                        mainActivity.Button追従開始.setVisibility(View.VISIBLE);
                        favoriteDialog.dismiss();
                    }
                    c.close();
                    // The main view is redrawn whether or not favorites remain.
                    mainActivity.mainView.requestRender();
                }
            }
        });
        // Cancel has no listener, so it only closes the confirmation and nothing is deleted.
        alert.setNegativeButton("キャンセル", null);
        alert.show();
    }

}
