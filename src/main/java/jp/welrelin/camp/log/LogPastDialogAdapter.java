/*
 * Binds each LogPastDialogData to one row of the layout given by textViewResourceId, writing its
 * title and value into two TextViews.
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

public class LogPastDialogAdapter extends ArrayAdapter<LogPastDialogData> {
	
	private LayoutInflater layoutInflater;

	/**
	 * This is the row layout to inflate. It must contain both the log_past_dialog_adapter_title
	 * view and the log_past_dialog_adapter_value view.
	 */
	int textViewResourceId;
	
	public LogPastDialogAdapter( Context context, int textViewResourceId, List<LogPastDialogData> kansokuChi_data_list) {
		super( context, textViewResourceId, kansokuChi_data_list);
		
		this.textViewResourceId = textViewResourceId ;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//現在参照しているリスト（1行）
		LogPastDialogData data = getItem(position);
		
		//Viewの再利用
		if( convertView == null){
			// A recycled row is reused as it is. Both texts are overwritten below, so no value
			// from an earlier row stays visible.
			convertView = layoutInflater.inflate(textViewResourceId, null);
		}
		
		//リストの内容を格納
		TextView t = (TextView)convertView.findViewById( R.id.log_past_dialog_adapter_title );
		t.setText( data.getTitle() ) ;		

		t = (TextView)convertView.findViewById( R.id.log_past_dialog_adapter_value );
		t.setText( data.getValue() );
	
		return convertView;
	}
	
}
