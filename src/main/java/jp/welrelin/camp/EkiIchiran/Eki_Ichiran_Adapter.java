/*
 * Renders each campsite row of the list dialog and, on a tap, moves the map to that campsite.
 * getView fills the name and address, colouring the name red when the row has stamps. It stores
 * the row position in the view's tag so the shared click listener can look the row up again. The
 * click looks up the row's coordinates, writes them into Hensu.検索地, asks MainView's renderer to
 * redraw centred on screen, and dismisses the owning dialog.
 */
package jp.welrelin.camp.EkiIchiran;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class Eki_Ichiran_Adapter extends ArrayAdapter<Eki_Ichiran_Data> {
    // LayoutInflaterクラスのフィールド
    private LayoutInflater layoutInflater_;
    MainActivity mainActivity = null;
    MainView mainView = null;
    Eki_Ichiran_Dialog parentDialog = null;
    List<Eki_Ichiran_Data> ListData = null;

    public Eki_Ichiran_Adapter(Context context,MainView view, Eki_Ichiran_Dialog dialog,int textViewResourceId, List<Eki_Ichiran_Data> data) {
        super(context, textViewResourceId, data);
        this.layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ListData = data;
        // The context must be the MainActivity itself, or this cast throws.
        mainActivity = (MainActivity) context;
        mainView = view;
        parentDialog = dialog;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the view is reused, so each recycled row shows data for its
        // current position.
        Eki_Ichiran_Data item = getItem(position);

        // 特定の行(position)のデータを得る
        if(convertView == null) {
            convertView = layoutInflater_.inflate(
                    R.layout.eki_ichiran_dialog_adapter,
                    null);
        }
        // The tag is rewritten on every bind because convertView may be a recycled row that last
        // showed another position; the listener reads this tag rather than capturing position.
        convertView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                // -1 acts as "not found": if the query returns no row, both stay -1 and the check
                // below skips the map update.
                double lat = -1;
                double lon = -1;
                int rowPosition = (int)v.getTag();
                String sql = "select name,lat,lon from eki where _id=" + ListData.get(rowPosition).getID();
                Cursor cursor = Hensu.DB.rawQuery(sql, null);
                if (cursor.moveToFirst() == true) {
                    // If several rows matched, the last row's values win.
                    do {
                        name    = cursor.getString(0);
                        lat     = cursor.getDouble(1);
                        lon     = cursor.getDouble(2);
                    } while (cursor.moveToNext() == true);
                }
                // Only coordinates greater than -1 move the map; otherwise the dialog stays open
                // and only the cursor is closed.
                if (lat > -1 && lon > -1){
                    Hensu.検索地.name = name;
                    Hensu.検索地.緯度 = lat;
                    Hensu.検索地.経度 = lon;
                    // The redraw is centred on the middle of the display, e.g. 1080x1920 gives
                    // x=540, y=960.
                    int y = (int)(Hensu.ディスプレーの高さ / 2);
                    int x = (int)(Hensu.ディスプレーの幅 / 2);
                    mainView.mainRenderer.地図の再表示(Hensu.検索地.緯度,Hensu.検索地.経度,x,y);
                    mainView.requestRender();
                    parentDialog.dismiss();
                }
                cursor.close();
            }
        });
        TextView tv = (TextView)convertView.findViewById(R.id.main_item);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setText(item.getName());
        tv.setTag(position);
        // count is 0 for a campsite with no stamp rows, so black means unstamped and red means at
        // least one stamp.
        if (item.getCount() == 0){
            tv.setTextColor(Color.BLACK);
        }
        else {
            tv.setTextColor(Color.RED);
        }
        tv = (TextView)convertView.findViewById(R.id.item_sub);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        tv.setText(item.getJusho());
        tv.setTag(position);

        return convertView;
    }
}
