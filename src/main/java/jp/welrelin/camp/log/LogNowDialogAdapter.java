/*
 * ArrayAdapter that renders each LogNowDialogData as a title text and a value text. It reuses the
 * row view it is handed and inflates the constructor's layout only when none is supplied.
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

public class LogNowDialogAdapter extends ArrayAdapter<LogNowDialogData> {

	private LayoutInflater 		layoutInflater;
	/**
	 * Layout inflated for each new row. It must contain both TextView ids used in getView.
	 */
	int							textViewResourceId;
	
	public LogNowDialogAdapter(Context context, int textViewResourceId, List<LogNowDialogData> objects) {
		super(context, textViewResourceId, objects);

		this.textViewResourceId=textViewResourceId;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 特定の行(position)のデータを得る

		LogNowDialogData item = getItem(position);
 
		// convertViewは使い回しされている可能性があるのでnullの時だけ新しく作る
		if (null == convertView) {
			// Inflated without a parent, so the root layout parameters of the row layout are not
			// applied.
			convertView = layoutInflater.inflate(textViewResourceId, null);
		}
 
		// Data resourceの各IDから各要素を作り出す

		TextView tv_Title=(TextView)convertView.findViewById(R.id.log_now_dialog_adpter_title);
		tv_Title.setText(item.getTitle());

		TextView Value=(TextView)convertView.findViewById(R.id.log_now_dialog_adpter_value);
		Value.setText(item.getValue());

 
		return convertView;
    }
}
