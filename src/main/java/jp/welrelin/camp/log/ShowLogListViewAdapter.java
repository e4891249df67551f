/*
 * Binds ListViewDataTextTwo title/value pairs to rows of list_view_layout and scales each row from
 * the shared Hensu text size and display width.
 */
package jp.welrelin.camp.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.geo.ListViewDataTextTwo;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class ShowLogListViewAdapter extends ArrayAdapter<ListViewDataTextTwo> {
	
	private LayoutInflater layoutInflater_;
	
	public ShowLogListViewAdapter( Context context, int textViewResourceId, List<ListViewDataTextTwo> objects) {

		super( context, textViewResourceId, objects) ;
		
		layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//現在参照しているリスト（1行）
		ListViewDataTextTwo data = getItem(position);
		
		//Viewの再利用
		if( convertView == null){
			// A recycled row is reused as it is. Text, size, padding and width are all set again
			// on every bind, so values from an earlier row are overwritten.
			convertView = layoutInflater_.inflate(R.layout.list_view_layout, null);
		}
		
		// リストの内容を格納
		int i = (int)Hensu.文字サイズ ;

		TextView t = (TextView)convertView.findViewById( R.id.textTitle );
		t.setText( data.getTitle() ) ;
		// The text is drawn 1.2 times the shared size. For example, 15.5 gives 18.6.
		t.setTextSize( Hensu.文字サイズ *1.2f ) ;
		t.setPadding( i, i, i, i ) ;
		// The title column is fixed at a quarter of the display width, so the values line up. For
		// example, a 1080 px display gives 270 px.
		t.setWidth( (int)( Hensu.ディスプレーの幅 / 4.f ) ) ;

		t = (TextView)convertView.findViewById( R.id.textValue );
		t.setText( data.getValue() );
		t.setTextSize( Hensu.文字サイズ *1.2f  ) ;
		t.setPadding( i, i, i, i ) ;
		
		return convertView;
		
	}
	
}
