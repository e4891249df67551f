/*
 * Builds the rows of the visit-record list and handles their two actions. Each Stamp_Data becomes
 * a row showing the name, the formatted date and a delete button. Tapping a row looks up the eki's
 * coordinates, stores them in Hensu.検索地, recentres the map through mainView and closes the owning
 * Stamp_Dialog. The delete button asks for confirmation, then deletes the stamp row, removes the
 * item through the dialog's current adapter, lowers the visit count in Hensu.Classキャンプ場.ListEki
 * and requests a redraw.
 */
package jp.welrelin.camp.StampDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class Stamp_Adapter extends ArrayAdapter<Stamp_Data> {

	private LayoutInflater layoutInflater_;
	MainActivity mainActivity = null;
	MainView mainView = null;
	Stamp_Dialog Oya = null;
	/**
	 * Same list object that was passed to super, so ArrayAdapter.remove also removes from it,
	 * keeping ListData.get(position) in line with the displayed rows.
	 */
	List<Stamp_Data> ListData = null;

	
	public Stamp_Adapter(Context context, MainView mainView, Stamp_Dialog oya, int textViewResourceId, List<Stamp_Data> objects) {
		super(context, textViewResourceId, objects);
		layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListData = objects;
		// The context must be a MainActivity, otherwise this cast throws ClassCastException.
		this.mainActivity = (MainActivity) context;
		this.mainView = mainView;
		this.Oya = oya;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Stamp_Data item = getItem(position);

		if (null == convertView) {
		    
			// Rows always use this layout; textViewResourceId is only handed to super.
			convertView = layoutInflater_.inflate(R.layout.stamp_dialog_textview_2_delete, null);
		}

        // The tag is rewritten on every bind, so a recycled view's listener reads the position it
        // currently shows rather than the one it was first created for.
        convertView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
				String sql = "select name,lat,lon from eki where _id="+ListData.get(position).getEki_Id();

                double 緯度=-1;
                double 経度=-1;
                String name ="";

                Cursor CC =Hensu.DB.rawQuery(sql, null);
                // If several rows came back, the last row's values win; if none did, the -1
                // defaults are kept.
                if (CC.moveToFirst()) {
                    do {
                        name=CC.getString(0);
                        緯度=CC.getDouble(1);
                        経度=CC.getDouble(2);

                    } while (CC.moveToNext());
                }

                // With no matching eki row, both values stay -1, so nothing moves and the dialog
                // stays open.
                if(緯度>-1 && 経度>-1){
                    Hensu.検索地.name=name;
                    Hensu.検索地.緯度=緯度;
                    Hensu.検索地.経度=経度;

                    // X and Y are the screen centre in pixels, passed with the coordinates so the
                    // chosen point is redrawn there.
                    float X = Hensu.ディスプレーの幅/2.0f;
                    float Y = Hensu.ディスプレーの高さ/2.0f;
                    mainView.mainRenderer.地図の再表示(Hensu.検索地.緯度, Hensu.検索地.経度,X,Y);
                    // 再描画して、地図の表示範囲に選択地点が含まれるようにする
                    mainView.requestRender();
                    Oya.dismiss();

                }
                // Closed on both paths, after the values have been copied out.
                CC.close();
            }
        });



		TextView textView = (TextView) convertView.findViewById(R.id.main_item);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setText(item.getName());
        textView.setTag(position);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ*1.2f);

        TextView textViewSub = (TextView) convertView.findViewById(R.id.item_sub);
        textViewSub.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textViewSub.setText(item.getDate());
        textViewSub.setTag(position);
        textViewSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);


        Button deleteButton = convertView.findViewById(R.id.deleteButton);
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ*0.8f);
        deleteButton.setText("取消");
        deleteButton.setTag(position);
        deleteButton.setOnClickListener(new View.OnClickListener() { //ボタンを押したとき
            public void onClick(View v) {
                // The position comes from the button's tag for the same reuse reason as the row
                // tag.
                final int position = (int)v.getTag();

                Log.d("task2","button tag="+ListData.get(position).getStamp_Id());

                String Eki_id = ListData.get(position).getEki_Id();
                String Stamp_id = ListData.get(position).getStamp_Id();
                String Name = ListData.get(position).getName();
                // アラートダイアログ生成
				// AlertDialog.Buider 引数でstyleを指定できる
                final int item_position = position;
				// The dialog is built on mainActivity rather than on this adapter's context.
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setTitle("確認");
				// With cancellation off, only the two buttons can close the confirmation.
				builder.setCancelable(false);
				builder.setMessage( Name+" への訪問を取消します。");
				builder.setPositiveButton( "はい", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int i ){

                        String sql ="";
                        sql ="delete from stamp where _id="+Stamp_id;
						Hensu.DB.execSQL(sql);
                        // Removing through the dialog's current adapter also drops the item from
                        // the shared ListData and refreshes the list.
                        Oya.ekiAdapater.remove(Oya.ekiAdapater.getItem(item_position));

                        // Every ListEki entry whose _id equals the numeric eki id is decremented,
                        // so the map's visit count matches the deleted stamp.
                        for( int i2 =0; i2<Hensu.Classキャンプ場.ListEki.size(); i2++){
                            if(Hensu.Classキャンプ場.ListEki.get(i2)._id == Integer.parseInt(Eki_id)) {
                                Hensu.Classキャンプ場.ListEki.get(i2).訪問回数--;
                            }
                        }
                        mainView.requestRender();
					}
				});
				builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int i ){

					}
				});
				builder.show();
            }
        });


        return convertView;
    }


}
