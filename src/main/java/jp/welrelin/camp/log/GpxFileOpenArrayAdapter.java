/*
 * An ArrayAdapter that draws each FileOpenInfo as a row built in code, made of an icon followed by
 * a label. getItem and getView read the same List object the caller passed in, so the caller's
 * list is the backing store. Directories named ".." get the parent icon and a fixed label, other
 * directories get their name plus "/", and everything else gets the file icon.
 */
package jp.welrelin.camp.log;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.file.FileOpenInfo;

public class GpxFileOpenArrayAdapter extends ArrayAdapter<FileOpenInfo> {
	private List<FileOpenInfo> m_listFileInfo ;
	
	public GpxFileOpenArrayAdapter( Context context , List<FileOpenInfo> listFileInfo ){
		// The resource id of -1 is never inflated because getView builds every row itself.
		super( context , -1	, listFileInfo );
		this.m_listFileInfo = listFileInfo ;
	}
	
	@Override
	public FileOpenInfo getItem( int nIndex ){
		return m_listFileInfo.get( nIndex );
	}

	@Override
	public
	View getView( int nIndex , View viewItem , ViewGroup viewParent ){
		// A row is built only when no recycled view is supplied; the string tags let
		// findViewWithTag find the children in reused rows.
		if ( viewItem == null ){

			Context context = getContext();
			LinearLayout ll = new LinearLayout(context);

			ll.setPadding(10,10,10,10);
			ll.setBackgroundColor(Color.WHITE);

			ImageView iv	= new ImageView(context);
			iv.setTag( "imageView" );
			iv.setImageResource(R.drawable.folder);
			ll.addView(iv);
			//-------------------------------------------------------
			TextView tv = new TextView(context);
			tv.setTag( "text" );

			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

			tv.setTextColor(Color.BLACK);

			tv.setPadding(10, 10, 10, 10);
			ll.addView(tv);
			viewItem = ll;
		}

		FileOpenInfo fileinfo	= m_listFileInfo.get( nIndex ) ;
		ImageView    imageview	= (ImageView) viewItem.findViewWithTag("imageView");
		TextView     textview	= (TextView) viewItem.findViewWithTag("text");
		
		// Storage entries from fill_ストレージ are directories with their own names, so they render as
		// ordinary folders with "/" appended.
		if ( fileinfo.getFile().isDirectory() ){

			final String parentFolder = "..";
			if(fileinfo.getName().equals(parentFolder)) {
				imageview.setImageResource(R.drawable.folder_oya);
				textview.setText("上のフォルダへ移動");
			}else{
				imageview.setImageResource(R.drawable.folder);
				textview.setText( fileinfo.getName() + "/" );
			}
		}else {
			imageview.setImageResource(R.drawable.file);
			textview.setText(fileinfo.getName());
		}

		return viewItem;
	}
}
