/*
 * Adapts a list of ListViewDataTextTwo items to rows inflated from list_view_layout, each row
 * showing a title TextView and a value TextView. getView reuses recycled rows and restyles every
 * row from the shared Hensu font size and display width on each call.
 */
package jp.welrelin.camp.geo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class ListViewAdapterTextTwo extends ArrayAdapter<ListViewDataTextTwo>
{
	// レイアウトを保持
	private LayoutInflater layoutInflater_;
	//-------------------------------------------------------------------------
	// コンストラクタ
	//-------------------------------------------------------------------------
	public ListViewAdapterTextTwo(Context context, int textViewResourceId, List<ListViewDataTextTwo> objects)
	{
		// getView below inflates its own layout, so textViewResourceId only reaches the
		// ArrayAdapter superclass.
		super(context, textViewResourceId, objects);
		// レイアウトを保持
		layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
		ListViewDataTextTwo item = getItem(position);
		// A new row is inflated only when there is no recycled view; a reused row keeps its layout
		// and has its text and style reset below.
		if (null == convertView)
		{
	        // レイアウト・リソースからViewを作成
	        convertView = layoutInflater_.inflate(R.layout.list_view_layout, null);
		} 
		
		// Padding in pixels equals the font size truncated to int, so a size of 18.5 gives 18
		// pixels on all four sides.
		int p = (int)Hensu.文字サイズ;
		
		//--------------------------------------------------
		TextView textTitle = (TextView) convertView.findViewById(R.id.textTitle);
		textTitle.setText(item.getTitle());		
		textTitle.setTextSize(Hensu.文字サイズ);
		textTitle.setPadding(p, p, p, p);
		// The title column is fixed at the display width divided by 3.8, so a 1080-pixel display
		// gives 284 pixels.
		textTitle.setWidth((int)(Hensu.ディスプレーの幅/3.8));
 
		//--------------------------------------------------
		// ViewからUIコンポーネントに変換（TextView）
		TextView textValue = (TextView) convertView.findViewById(R.id.textValue);
		textValue.setText(item.getValue());
		textValue.setTextSize(Hensu.文字サイズ);
		textValue.setPadding(p, p, p, p);
 
		return convertView;
	}
}
