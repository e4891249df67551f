/*
 * Fills each row of the registered-point list and wires three actions to it, reading the row's
 * position back from the view tag each time. Tapping the row reads the point's name and
 * coordinates from torokupoints, ends follow mode if it is on, closes the owning
 * TorokuchiIchiranDialog and recenters the map through MainView. The edit button finds the point's
 * index in Hensu.Class登録地.ListPlace and opens the memo dialog that matches the Android version.
 * The delete button asks for confirmation, deletes the point, resets the shown flag and icon when
 * none remain, and removes the entry from the dialog's current adapter.
 */
package jp.welrelin.camp.TorokuchiIchiran;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.TorokuchiMemo.TorokuchiMemoDialog;
import jp.welrelin.camp.TorokuchiMemo_Doc.TorokuchiMemoDialog_Doc;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class TorokuchiIchiranAdapter extends ArrayAdapter<TorokuchiIchiranData>
{
    MainActivity mainActivity = null;
    MainView mainView = null;
    TorokuchiIchiranDialog torokuchiDialog = null;
    /**
     * This is the same List passed to super, so getItem(i) and List登録地.get(i) refer to the same
     * entry.
     */
    List<TorokuchiIchiranData> List登録地 = null;
    TorokuchiIchiranAdapter torokuchiAdapter = null;

    private LayoutInflater layoutInflater_;
    //==============================================================================================
    public TorokuchiIchiranAdapter(Context context, MainView p_mainview, TorokuchiIchiranDialog p_dialog, int textViewResourceId, List<TorokuchiIchiranData> objects)
    {
        // The row layout is inflated in getView, so the resource id passed here (0 from the
        // dialog) is never used for rows.
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List登録地 = objects;

        mainActivity = (MainActivity)context;
        mainView = p_mainview;
        torokuchiDialog = p_dialog;
        torokuchiAdapter = this;

    }
    //==============================================================================================
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final TorokuchiIchiranData item = getItem(position);

        View view;
        view = convertView;

        // A recycled view is reused as it is, and a new one is inflated only when none is offered.
        // Because of reuse, the tags and listeners below are set again on every call so they match
        // the current position.
        if(null == view)
        {
            final int resId = R.layout.torokuchi_ichiran_adapter;
            view = layoutInflater_.inflate(resId, null);
        }

        //単一の登録地の選択ボタン　リスナを宣言
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The tag holds the position as an Integer, set above, and it is unboxed back to
                // an int here.
                int ii = (int)view.getTag(); //リストボックスの現在のポジション

                // The ID is appended directly to the SQL text. It is the decimal string the dialog
                // made from a _id value.
                String SQL文 = "select name,lat,lng from torokupoints where _id="+List登録地.get(ii).getID();
                Cursor 登録地Cursor = Hensu.DB.rawQuery(SQL文, null);
                String name="";
                // -1 marks "not found". If the loop ever saw several rows, the last one would win.
                double lat = -1;
                double lng = -1;
                if (登録地Cursor.moveToFirst())//データがある場合
                {
                    do
                    {
                        name = 登録地Cursor.getString(0);

                        lat = 登録地Cursor.getDouble(1);
                        lng = 登録地Cursor.getDouble(2);

                    }while ( 登録地Cursor.moveToNext());
                }
                else //データが無い
                {
                    lat=-1;
                    lng=-1;
                    name="";
                }

                // A missing row leaves both values at -1, so the tap does nothing. Any point whose
                // latitude or longitude is -1 or lower is ignored in the same way.
                if (lat>-1 && lng>-1)
                {
                    // Leaving follow mode clears the flag, hides Button追従終了 and shows the other
                    // three map buttons.
                    if(Hensu.flag_追従)
                    {
                        Hensu.flag_追従 = false;
                        mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                        mainActivity.Button追従終了.setVisibility(View.GONE);
                        mainActivity.Button現在地.setVisibility(View.VISIBLE);
                        mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                    }

                    Hensu.検索地.name=name;

                    Hensu.検索地.緯度 = lat;
                    Hensu.検索地.経度 = lng;

                    torokuchiDialog.dismiss(); //ダイアログを閉じる

                    // The point is placed at the screen center; for example, a 1080 by 1920
                    // display gives px 540 and py 960. Those pixels are passed with the
                    // coordinates to 地図の再表示.
                    Hensu.検索地.py=Hensu.ディスプレーの高さ/2.0f;
                    Hensu.検索地.px=Hensu.ディスプレーの幅/2.0f;
                    mainView.mainRenderer.地図の再表示(Hensu.検索地.緯度, Hensu.検索地.経度, Hensu.検索地.px, Hensu.検索地.py);
                    mainView.requestRender();
                }
                登録地Cursor.close();
                return;
            }
        });


        // The row text is the ID, a space, then the address field, for example "12 Lakeside".
        TextView name = (TextView)view.findViewById(R.id.torokuchi_ichiran_adapter_textview_title);
        name.setGravity( Gravity.CENTER_VERTICAL|Gravity.LEFT );
        name.setText(item.getID()+" "+item.getAddress());
        name.setTag(position);


        //各Adapterの編集ボタン
        Button buttonEdit = (Button) view.findViewById(R.id.torokuchi_ichiran_adapter_button_edit);
        buttonEdit.setTag(position);
        buttonEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int ii = (int)view.getTag(); //リストボックスの現在のポジション
                // The row ID is parsed as an int and compared with each ListPlace entry's _id.
                // When nothing matches, 選択位置 stays -1 and no dialog opens.
                int 場所ID = Integer.parseInt(List登録地.get(ii).getID());
                int 選択位置=-1;
                for(int jj=0;jj<Hensu.Class登録地.ListPlace.size();jj++)
                {
                    if( Hensu.Class登録地.ListPlace.get(jj)._id==場所ID)
                    {
                        選択位置 = jj;
                        break;
                    }
                }

                if(選択位置>-1)
                {
                    //SDKバージョンがAndroid 11(R)以上の場合 API level 30
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)//ANDROID 11　 ドキュメントファイル対応
                    {
                        TorokuchiMemoDialog_Doc dlg = new TorokuchiMemoDialog_Doc(mainActivity, 選択位置);
                        dlg.show();
                    }
                    else
                    {
                        TorokuchiMemoDialog dlg = new TorokuchiMemoDialog(mainActivity, 選択位置);//第２パラメータは、ListPlaceの位置
                        dlg.show();
                    }

                }
                return;
            }

        });

        //各Adapterの削除ボタン
        final int item_position = position;
        Button buttondelete = (Button) view.findViewById(R.id.torokuchi_ichiran_adapter_button_delete);
        buttondelete.setTag(position);
        buttondelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // ii is read from the tag when the button is clicked. The removal at the end uses
                // item_position, captured when the row was built.
                int ii = (int)view.getTag(); //リストボックスの現在のポジション

                Log.d("task2","button tag="+List登録地.get(ii).getID());

                // These are copied into finals so the confirmation listener can still use them
                // after this click handler returns.
                final String StringId = List登録地.get(ii).getID();
                final String アドレス = List登録地.get(ii).getAddress();

                //削除しますか Yes , No
                AlertDialog.Builder dlg = new AlertDialog.Builder(mainActivity);
                dlg.setTitle("確認");
                // Back or an outside tap cannot close the confirmation, so one of the two buttons
                // must be chosen.
                dlg.setCancelable(false);
                dlg.setMessage(アドレス+" を削除します。" );
                dlg.setPositiveButton( "はい", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // When points are not shown, the row is deleted straight from the
                        // database. Otherwise the ID goes to 登録地をテーブルから削除表示中, and a return value
                        // of 1 requests a redraw.
                        if(Hensu.flag_登録地の表示==false)
                        {
                            //データベースから削除する。
                            int kensu;
                            String sql = "delete from torokupoints where _id=" + StringId;
                            Hensu.DB.execSQL(sql);

                            String SQL文 = "select _id from torokupoints";
                            Cursor 登録地Count = Hensu.DB.rawQuery(SQL文, null);

                            // Counting every remaining row tells whether the list is now empty. At
                            // zero, the flag is cleared, menu item 1 gets the white flag,
                            // preferences are saved and the list dialog closes.
                            kensu = 登録地Count.getCount();
                            登録地Count.close();
                            if(kensu==0)
                            {
                                Hensu.flag_登録地の表示=false;
                                mainActivity.optionMenu.getItem(1).setIcon(mainActivity.getResources().getDrawable(R.drawable.ic_action_flag_white));
                                mainActivity.mainActivitySub.プリファレンスの保存();
                                torokuchiDialog.dismiss(); //ダイアログを閉じる
                            }
                        }
                        else
                        {
                            // The ID came from Long.toString, so it parses as a number here.
                            int delete_ID = Integer.parseInt(StringId );

                            long state = Hensu.Class登録地.登録地をテーブルから削除表示中(delete_ID);
                            if(state==1)
                            {
                                mainActivity.mainView.requestRender();
                            }

                            String SQL文 = "select _id from torokupoints";
                            Cursor 登録地Count = Hensu.DB.rawQuery(SQL文, null);

                            int kensu = 登録地Count.getCount();
                            登録地Count.close();
                            // This applies the same empty-table reset as the other branch, after
                            // the delete made through Hensu.Class登録地.
                            if(kensu==0)
                            {
                                Hensu.flag_登録地の表示=false;
                                mainActivity.optionMenu.getItem(1).setIcon(mainActivity.getResources().getDrawable(R.drawable.ic_action_flag_white));
                                mainActivity.mainActivitySub.プリファレンスの保存();
                                torokuchiDialog.dismiss(); //ダイアログを閉じる
                            }



                        }

                        // Removes the entry through the dialog's current adapter, and
                        // ArrayAdapter.remove refreshes the ListView. This runs even when the
                        // dialog was just dismissed above.
                        torokuchiDialog.torokuchiAdapater.remove(torokuchiDialog.torokuchiAdapater.getItem(item_position));

                        return;
                    }
                });
                // The empty listener only lets the button close the confirmation, leaving
                // everything unchanged.
                dlg.setNegativeButton( "キャンセル", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
                dlg.show();
            }
        });

        return view;
    }
    //==============================================================================================
}
