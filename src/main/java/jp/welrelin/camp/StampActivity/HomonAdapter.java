/*
 * Binds visit rows (HomonData) to list items, each showing a site name, a visit date and a delete
 * button. Tapping a row looks up that stamp's site name and memo in Hensu.DB and opens
 * StampEditDialog for it. The button asks for confirmation, then deletes the stamp row, removes
 * the item through the owning activity's current homonAdapater and lowers 訪問回数 on the matching
 * Hensu.Classキャンプ場.ListEki entry. The owning StampMainActivity and the row list are shared with
 * that activity, so a deletion here changes the list it holds.
 */
package jp.welrelin.camp.StampActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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

public class HomonAdapter extends ArrayAdapter<HomonData>
{
	/**
	 * Owning activity, taken from the constructor's context; it is the context for both dialogs
	 * and the route to its homonAdapater field during deletion.
	 */
	StampMainActivity StampMainActivity =null;
	/**
	 * The same list object handed to the superclass, so ArrayAdapter.remove on this adapter also
	 * removes from it; both click handlers index into it by position.
	 */
	List<HomonData> ListData = null;

	//----------------------------------------------------------------------------
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		HomonData item = getItem(position);
		View view = convertView;
		// A recycled view keeps its old tags and listeners, but every call below replaces them, so
		// a reused row acts on its new position.
		if (view == null)
		{
			// リストビューに設定される view の生成
			view = layoutInflater_.inflate( R.layout.stamp_activity_textview_2_count, null);
		}

		//各リスト項目ごとにViewにOnClickListenerを設定する
		view.setTag(position);//itemのviewにpositionを保持させる
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The position is read back from the tag at click time, so the handler acts on
				// whatever position this view was last bound to.
				int pos = (Integer)v.getTag(); //行のviewにセットしたpositionを引き出す

				String id_stamp="";
				id_stamp=ListData.get(pos).getId_stamp();

				String name="",memo="";

				String sql;
				// If no row matches, name and memo stay empty and the dialog opens with an empty
				// title and memo field.
				sql="select name,stamp.memo FROM eki inner JOIN stamp ON eki._id = stamp.eki_id where stamp._id="+id_stamp;
				Cursor cursor = Hensu.DB.rawQuery(sql, null);
				// 取り出したレコードの数だけループ
				if (cursor.moveToFirst())
				{
					// If several rows come back, the last one's values are kept.
					do
					{
						name=cursor.getString(0);
						memo=cursor.getString(1);
					}
					while(cursor.moveToNext());
				}
				cursor.close();

				// The dialog needs the activity itself, because its constructor casts its context
				// to StampMainActivity.
				StampEditDialog StampEditDialog=new StampEditDialog(StampMainActivity,id_stamp,memo);
				// Not cancelable, so the back key does not close it; its 閉じる button does.
				StampEditDialog.setCancelable(false);
				StampEditDialog.setTitle(name);
				StampEditDialog.show();
			}
		});

		//****************************************************************************
		//リストの要素ごとの表示
		//****************************************************************************

		//----------------------------------------------------------------------------
		//本文の表示
		//----------------------------------------------------------------------------
		TextView  text = (TextView)view.findViewById(R.id.main_item);
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		text.setText(item.getName());

		text.setTag(position);//アクセスするTagにpositionを保持させる
		// Sizes scale from Hensu.文字サイズ in dip: with a value of 20 the name is 24, the date 20 and
		// the button 16.
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ*1.2f);


		//----------------------------------------------------------------------------
		//日付の表示
		//----------------------------------------------------------------------------
		TextView  textView日付 = (TextView)view.findViewById(R.id.item_sub);
		textView日付.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView日付.setText(item.getDate());

		textView日付.setTag(position);//アクセスするTagにpositionを保持させる
		textView日付.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);

		Button button = (Button) view.findViewById(R.id.deleteButton);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ*0.8f);
		button.setText("取消");
		button.setTag(position);//アクセスするTagにpositionを保持させる
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// These read the row through the getView position captured when this listener was
				// created, not through the tag.
				String id_stamp=ListData.get(position).getId_stamp();
				String id_eki=ListData.get(position).getId_eki();
				String name=ListData.get(position).getName();


				final int item_position=position;


				AlertDialog.Builder ad = new AlertDialog.Builder(StampMainActivity);
				ad.setTitle("確認");
				ad.setCancelable(false);
				ad.setMessage(name+" への訪問を取消します。");
				ad.setPositiveButton("はい",
						new DialogInterface.OnClickListener() {
							@Override
							// ボタンをクリックしたときの動作
							public void onClick(DialogInterface dialogInterface, int i) {
								// Only the stamp row is deleted; the eki row stays.
								String sql="delete from stamp where _id="+id_stamp;
								Hensu.DB.execSQL(sql);

								// 指定行の要素を削除
								StampMainActivity.homonAdapater.remove(StampMainActivity.homonAdapater.getItem(item_position));

								// Only the first ListEki entry whose _id equals id_eki is
								// decremented; parseInt throws if the id does not fit in an int.
								for(int  n=0; n<Hensu.Classキャンプ場.ListEki.size();n++)
								{
									if(Hensu.Classキャンプ場.ListEki.get(n)._id==Integer.parseInt(id_eki))
									{
										Hensu.Classキャンプ場.ListEki.get(n).訪問回数--;
										break;
									}
								}
							}

						});
				ad.setNegativeButton("キャンセル",
						new DialogInterface.OnClickListener() {
							@Override
							// ボタンをクリックしたときの動作
							public void onClick(DialogInterface dialogInterface, int i) {

							}
						});


				ad.show();
			}
		});

		return view;
	}

	//----------------------------------------------------------------------------
	private LayoutInflater layoutInflater_;	// XMLからのView生成クラス

	//----------------------------------------------------------------------------
	public HomonAdapter(Context context, int textViewResourceId, List<HomonData> objects)
	{
		super(context, textViewResourceId, objects);
		layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListData = objects;
		// The context must be a StampMainActivity, or this cast throws ClassCastException.
		StampMainActivity = (StampMainActivity) context;//オーナーをセットする。
	}
}
