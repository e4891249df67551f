/*
 * A list adapter for a dialog that shows one row per stamp record for a campsite: title, visit
 * date, memo and a horizontal strip of photo and video thumbnails read from that stamp's folder.
 * getView binds each row and routes taps to handlers that move the map, delete the record, change
 * its date in the database, edit its memo, launch the camera, or open a viewer. Much of the state
 * is shared through static fields on Hensu (the database, screen size, photo folder and Uri, the
 * camera flag), which other screens read after the activities started here return. On Android R
 * and later, thumbnails and camera folders go through DocumentFile; older releases use plain File
 * paths.
 */
package jp.welrelin.camp.StampKiroku;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camp.Photo.PhotoActivity;
import jp.welrelin.camp.Photo_Doc.PhotoActivity_Doc;
import jp.welrelin.camp.Picasso.PicassoActivity;
import jp.welrelin.camp.Picasso.PicassoVideoActivity;
import jp.welrelin.camp.R;
import jp.welrelin.camp.u30b3u30e2u30f3.FileData;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Kansu_File;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

import org.apache.commons.io.FilenameUtils;

/**
 * Each item is a StampKirokuData. Row positions are passed to handlers as indexes into ListData,
 * so they must still match the list when a listener fires.
 */
public class StampKirokuAdapter extends ArrayAdapter<StampKirokuData>
{

	/**
	 * Obtained from the context's system service and used to inflate a new row when no recycled
	 * view is supplied.
	 */
	private LayoutInflater layoutInflater_;
	/**
	 * Host activity, used to start activities, show dialogs and reach the map view and its
	 * renderer.
	 */
	MainActivity mainActivity = null;
	StampKirokuDialog stampKirokuDialog = null;
	/**
	 * This is the same list object handed to the ArrayAdapter constructor, so adapter remove calls
	 * also shrink it and indexes stay aligned.
	 */
	List<StampKirokuData> ListData = null;
	/**
	 * Shows the stored date as year, month and day without zero padding, each followed by its
	 * Japanese unit character.
	 */
	DateFormat TIME_FORMAT_Date = new SimpleDateFormat( "yyyy年M月d日",Locale.JAPAN );



	public StampKirokuAdapter(Context context, StampKirokuDialog stampKirokuDialog, int textViewResourceId, List<StampKirokuData> objects)
	{
		super(context, textViewResourceId, objects);

		// The cast requires the context to be a MainActivity; any other context throws
		// ClassCastException here.
		mainActivity = (MainActivity) context;
		this.stampKirokuDialog = stampKirokuDialog;
		layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListData = objects;
	}


	/**
	 * Binds one row. Recycled views keep their old listeners and tags, so every tag and listener
	 * is set again on each call to point at the current position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View view;
		StampKirokuData item = getItem(position);

		if (convertView != null)
		{
			view = convertView;
		}
		else
		{
			view = layoutInflater_.inflate(R.layout.stamp_kiroku_adapter, null);
		}

		// レイアウトクリック時
		view.setTag(position);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
			}
		});


		// 削除ボタン
		Button button削除 = view.findViewById(R.id.stamp_kiroku_adapter_button_削除);
		// The tag carries the row position so the shared click code can read it back from the view
		// that was clicked.
		button削除.setTag(position);
		button削除.setOnClickListener(new ImageButton.OnClickListener(){

			@Override
			public void onClick(View view){
				int line_final = (int) view.getTag();
				onClick_Button削除(line_final);
			}
		});


		// ピカソボタン(カメラ）
		ImageButton imageButtonピカソ = view.findViewById(R.id.stamp_kiroku_adapter_button_カメラ);
		imageButtonピカソ.setTag(position);
		imageButtonピカソ.setOnClickListener(new ImageButton.OnClickListener(){

			@Override
			public void onClick(View view){
				// Unlike the other listeners, this one uses the captured position directly rather
				// than the view tag.
				カメラを起動(position);
			}

		});


		// タイトル
		TextView textViewタイトル = view.findViewById(R.id.stamp_kiroku_adapter_text_タイトル);
		// The stamp id is placed before the campsite name, separated by a space.
		textViewタイトル.setText(item.getId_stamp() + " " + item.getName());
		textViewタイトル.setTag(position);
		textViewタイトル.setOnClickListener(new TextView.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int line_final = (int) view.getTag();
				onClick_Buttonタイトル(line_final);
			}
		});

		// 日付
		TextView textView日付 = view.findViewById(R.id.stamp_kiroku_adapter_text_日付);
		textView日付.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL); // 横｜縦
		// The stored date is epoch milliseconds, formatted with TIME_FORMAT_Date.
		Date 日付 = new Date(item.getDate());
		textView日付.setText(TIME_FORMAT_Date.format(日付));

		textView日付.setTag(position);
		textView日付.setOnClickListener(new TextView.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int line_final = (int) view.getTag();
				onClick_TextView日付(line_final, view);
			}


		});

		// メモ
		TextView textViewメモ = view.findViewById(R.id.stamp_kiroku_adapter_text_メモ);
		textViewメモ.setGravity(Gravity.LEFT | Gravity.TOP);
		textViewメモ.setText(item.getMemo());
		textViewメモ.setTag(position);
		textViewメモ.setOnClickListener(new TextView.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int line_final = (int) view.getTag();
				onClick_TextViewメモ(line_final);
			}


		});

		// 写真のHorizontalScroll
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			// On API 30 and later the folder is read as a DocumentFile; on earlier releases it is
			// read as a java.io.File path. Both versions rebuild the thumbnail strip.
			レイアウト横にImageViewを追加_Doc(view, position, item.getPhoto_Path());
		}
		else
		{
			レイアウト横にImageViewを追加(view, position, item.getPhoto_Path());
		}


		return view;
	}




	/**
	 * Looks up the row's campsite in the eki table and, if usable coordinates come back, stores
	 * them in Hensu.検索地, recentres the map on them and closes the dialog.
	 */
	public void onClick_Buttonタイトル(int line_final)
	{
		// タイトルをクリックすると、マップがスタンプの位置にジャンプ。
		String eki_name = "";
		double 緯度 = Double.NaN;
		double 経度 = Double.NaN;

		// The id is an int taken from the record, so concatenating it builds a numeric
		// where-clause.
		String sql = "select name,lat,lon from eki where _id=" + ListData.get(line_final).getId_eki();
		Cursor cursor = Hensu.DB.rawQuery(sql, null);

		if (cursor.moveToFirst())
		{
			// If more than one row matched, the values of the last row are the ones kept.
			do
			{
				eki_name = cursor.getString(0);
				緯度 = cursor.getDouble(1);
				経度 = cursor.getDouble(2);
			} while (cursor.moveToNext());
		}
		// With no matching row both values stay NaN, and NaN > -1 is false, so the map is left
		// alone and the dialog stays open. Only coordinates above -1 on both axes cause the jump.
		if (緯度 > -1 && 経度 > -1)
		{
			Hensu.検索地.name = eki_name;
			Hensu.検索地.緯度 = 緯度;
			Hensu.検索地.経度 = 経度;

			// Half the display size places the result in the screen centre; for example, a
			// 1080-pixel-wide display gives x = 540.
			float 画面_X = Hensu.ディスプレーの幅 / 2.0f; // 結果表示位置の設定
			float 画面_Y = Hensu.ディスプレーの高さ / 2.0f;
			mainActivity.mainView.mainRenderer.地図の再表示(Hensu.検索地.緯度, Hensu.検索地.経度, 画面_X, 画面_Y);
			mainActivity.mainView.requestRender();
			// The dialog is closed only after a successful jump, so the user sees the map.
			stampKirokuDialog.dismiss();
		}
		// The cursor is closed on both paths, whether or not the map moved.
		cursor.close();
	}


	/**
	 * Asks for confirmation before removing a visit. Ids and name are read first because the
	 * listener runs later, after the row may have been rebound.
	 */
	public void onClick_Button削除(int line_final)
	{
		int stamp_id = ListData.get(line_final).getId_stamp();
		int eki_id = ListData.get(line_final).getId_eki();
		String eki_name = ListData.get(line_final).getName();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
		alertDialogBuilder.setTitle("確認");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(eki_name + " への訪問を削除します。");
		// はい
		alertDialogBuilder.setPositiveButton("はい",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int i)
			{
				// Removing through the adapter also drops the item from ListData and refreshes the
				// list, before the database row is deleted.
				stampKirokuDialog. stampKirokuAdapter.remove( stampKirokuDialog. stampKirokuAdapter.getItem(line_final));
				String sql = "delete from stamp where _id=" + stamp_id;
				Hensu.DB.execSQL(sql);

				// Every cached campsite whose _id equals the record's eki id has its visit count
				// lowered by one, so the map markers match the deleted record.
				for (int j = 0; j < Hensu.Classキャンプ場.ListEki.size(); j++)
				{
					if (Hensu.Classキャンプ場.ListEki.get(j)._id == eki_id)
					{
						Hensu.Classキャンプ場.ListEki.get(j).訪問回数--; // 該当キャンプ場の訪問回数をMinus1する。
					}
				}

				// Redraws the map so the changed visit count shows at once.
				mainActivity.mainView.requestRender();
			}
		});

		alertDialogBuilder.setNegativeButton("キャンセル",null);
		alertDialogBuilder.show();
	}


	/**
	 * Builds the stamp's photo folder path, stores it in Hensu.写真の保存先, and opens PicassoActivity
	 * only when that folder lists at least one entry.
	 */
	public void ピカソの表示(int line_final)
	{
		int stamp_id = ListData.get(line_final).getId_stamp();
		int eki_id = ListData.get(line_final).getId_eki();
		String eki_name = ListData.get(line_final).getName();

		// キャンプ場の変数設定
		Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id + "_" + eki_name.trim() + "/" + stamp_id;

		// 写真が有れば、Picassoを呼び出す。
		File dir = new File(Hensu.写真の保存先);
		// listFiles returns null when the path is not a directory or cannot be read; that case is
		// treated the same as an empty folder.
		File[] files = dir.listFiles();

		if (files == null || files.length < 1)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
			alertDialogBuilder.setTitle("キャンプ場 確認");
			alertDialogBuilder.setMessage("保存されている写真はありません。");
			alertDialogBuilder.setPositiveButton("ＯＫ", null);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.show();
		} else
		{
			// The flag is raised before the viewer starts, so code that runs when control comes
			// back can tell that stamp photos may have changed.
			Hensu.flag_スタンプ写真更新 = true;

			// 写真が有れば、呼び出す。
			Intent intent = new Intent(mainActivity, PicassoActivity.class);
			intent.putExtra("moto_activity", "main");
			intent.putExtra("eki_id", eki_id);
			intent.putExtra("eki_name", eki_name);
			intent.putExtra("full_path", Hensu.写真の保存先);
			mainActivity.startActivity(intent);
		}
	}


	/**
	 * Prepares the stamp's photo folder, saves the details the camera result will need, then opens
	 * the system camera.
	 */
	public void カメラを起動(int line_final)
	{
		final int eki_id = ListData.get(line_final).getId_eki();
		final int stamp_id = ListData.get(line_final).getId_stamp();
		final String eki_name = ListData.get(line_final).getName();

		// For example, eki id 12, name " Lake " and stamp id 34 give the Gacool folder followed by
		// "/camp/Camera/12_Lake/34", because the name is trimmed.
		String Dir = Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id + "_" + eki_name.trim() + "/" + stamp_id;

		Hensu.最後に撮られた写真の日付 = new Date();
		Hensu.flag_スタンプ写真更新 = true;
		String 最後に撮影した写真の日付のファイル名 = "キャンプ場マップ";
		// The folder, timestamp, flag and ids are written to preferences as well as to Hensu, so
		// they are stored apart from the in-memory statics.
		SharedPreferences preferences = mainActivity.getSharedPreferences(最後に撮影した写真の日付のファイル名, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("写真の保存ディレクトリ", Dir); // 文字の代入
		editor.putLong("最後に撮られた写真の日付_Long", Hensu.最後に撮られた写真の日付.getTime());
		editor.putBoolean("flag_スタンプ写真更新", Hensu.flag_スタンプ写真更新); // ブール値の代入
		editor.putInt("eki_id_stamp", eki_id);
		editor.putString("eki_name_stamp", eki_name); // 文字の代入
		editor.putInt("stamp_id_stamp", stamp_id);


		// commit writes synchronously, so the values are stored before control passes to the
		// camera app.
		editor.commit();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// ⭐DocumentFileで保存先のディレクトリを指定
			DocumentFile ベースフォルダー = Kansu_File.get_DocumentFile_No_Replace(mainActivity, "camp/Camera");
			String eki_スタンプフォルダ名 = eki_id + "_" + eki_name.trim();
			DocumentFile eki_スタンプフォルダ = ベースフォルダー.findFile(eki_スタンプフォルダ名);
			if (eki_スタンプフォルダ == null) {
				eki_スタンプフォルダ = ベースフォルダー.createDirectory(eki_スタンプフォルダ名);
			}
			DocumentFile 写真フォルダ = eki_スタンプフォルダ.findFile(stamp_id + "");
			if (写真フォルダ == null) {
				写真フォルダ = eki_スタンプフォルダ.createDirectory(stamp_id + "");
			}
			// The Uri of the stamp folder is kept in Hensu for whatever handles the camera result
			// on this path.
			Hensu.写真の保存先_Uri = 写真フォルダ.getUri();

			} else {
			// Pre-R path: mkdirs creates any missing parents of the stamp folder.
			File dir = new File(Dir);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			}

		// The still-image camera action is sent with no output Uri. The request code lets
		// MainActivity recognise the result as coming from a stamp row.
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		mainActivity.startActivityForResult(intent, MainActivity.RESULT_CAMERA_SYSTEM_EKI_STAMP); // カメラアプリを呼ぶ

	}


	/**
	 * Opens a date picker set to today. A chosen date is written to the in-memory record, the list
	 * is refreshed, and the new value is saved to the stamp table.
	 */
	public void onClick_TextView日付(int line_final, View view)
	{
		final Calendar calendar = Calendar.getInstance();

		DatePickerDialog datePickerDialog = new DatePickerDialog(
				mainActivity,
				new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker datePicker,int year,int month,int dayOfMonth)
					{
						// DatePicker months run from 0, so month + 1 is needed to match the
						// "yyyy/M/d" pattern; month index 0 becomes "1".
						String 日付 = year + "/" + (month + 1) + "/" + dayOfMonth;

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/M/d",Locale.JAPAN);
						Date date = null;
						try
						{
							date = simpleDateFormat.parse(日付); // Stringをdate型にして取得
							// The item is changed through the dialog's ListData, and the dialog's
							// adapter is told to rebind, so the new date shows before the database
							// write.
							stampKirokuDialog.ListData.get(line_final).setDate(date.getTime());
							stampKirokuDialog.stampKirokuAdapter.notifyDataSetChanged();

							ContentValues values = new ContentValues();
							values.put("date", date.getTime());
							// update returns the number of rows changed. Only a negative count is
							// logged, and then the handler returns.
							int rv = Hensu.DB.update("stamp", values,"_id = " + ListData.get(line_final).getId_stamp(),null);

							if (rv < 0)
							{
								Log.e("データの更新に失敗",("データの更新に失敗" + ListData.get(line_final).getId_stamp()));
								return;
							}
						} catch (ParseException e)
						{
							e.printStackTrace();
						}
					}
				},calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

		datePickerDialog.show();
	}


	/**
	 * Opens an edit dialog for the row's memo, passing the stamp id as text, the current memo and
	 * the row index so that dialog can write the memo back.
	 */
	public void onClick_TextViewメモ(int line_final)
	{
		int stamp_id = ListData.get(line_final).getId_stamp();
		String stamp_idTEXT = Integer.toString(stamp_id);

		final StampKirokuEditDialog stampKirokuEditDialog = new StampKirokuEditDialog(mainActivity, stampKirokuDialog, stamp_idTEXT, ListData.get(line_final).getMemo(), line_final);
		// The dialog cannot be dismissed by back or outside taps, so it closes only through its
		// own controls.
		stampKirokuEditDialog.setCancelable(false);

		stampKirokuEditDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard request is made in onShow because the memo field has to be on
				// screen before showSoftInput can give it focus.
				inputMethodManager.showSoftInput(stampKirokuEditDialog.EditTextメモ, 0);
			}
		});

		stampKirokuEditDialog.show();
	}



	/**
	 * Pre-R thumbnail builder: lists image and video files in photo_path, newest name first, and
	 * adds one tappable ImageView per file to the row's horizontal strip.
	 */
	public void レイアウト横にImageViewを追加(View view, int spot_id, String photo_path)
	{
		int サムネイルのサイズ = (int) (Hensu.ディスプレーの幅/4.0f);

		// 一旦、すべてのImageViewを削除してから再追加
		Log.d("写真の保存ディレクトリphoto_path",photo_path);
		List<FileData> fileList = new ArrayList<FileData>();

		// 写真と動画のファイルのみ表示する
		FilenameFilter fileFilter = new FilenameFilter()
		{
			public boolean accept(File dir,String name)
			{
				// Matching is on the name's ending only, and only all-lowercase or all-uppercase
				// suffixes count, so a mixed-case suffix such as "Jpg" is skipped.
				return name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("mp4")|| name.endsWith("3gp") ||
						name.endsWith("JPG") || name.endsWith("JPEG") || name.endsWith("MP4")|| name.endsWith("3GP");
			}
		};

		try{
			File externalPath = new File(photo_path);
			File[] files = externalPath.listFiles(fileFilter);
			// File sorts by path name, so reverse order puts names that sort later first.
			Arrays.sort(files, Collections.reverseOrder());

		if (files == null)
		{
			return;
		}
		// Any exception while listing is swallowed, leaving fileList empty so the strip is simply
		// cleared.
		fileList.clear();

		for (int i = 0; i < files.length; i++)
		{
			final FileData fileData = new FileData(files[i].getName(), files[i]); // FileDataオブジェクトを保存する連想配列のリスト作成
			Log.d("写真の保存ディレクトリphoto_path",files[i].getName());
			fileList.add(fileData);
		}
		}
		catch(Exception e){
			e.getStackTrace();
		}

		// Recycled rows may still hold another record's thumbnails, so the strip is emptied before
		// the current files are added.
		final LinearLayout linearLayout横 = (LinearLayout) view.findViewById(R.id.stamp_kiroku_adapter_linear_yoko);
		if (linearLayout横 != null)
		{
			linearLayout横.removeAllViews();
		}

		LinearLayout.LayoutParams 写真layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int dp=5;
		// The margin is 5 dp converted to pixels and truncated; at density 2.75 this gives 13 px
		// rather than 13.75.
		int px = (int) (dp * Hensu.Density密度);
		写真layoutParams.setMargins(px,px,px,px);

		for (final FileData fileData : fileList)
		{
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundColor(Color.TRANSPARENT);

				imageView.setClickable(true);

				// 写真をクリック時の処理
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// spot_id is the row position, which the viewer method uses to look up the
						// record in ListData.
						写真の表示_Photo(fileData.getFile().getAbsolutePath(), spot_id);
					}
				});

				// 写真をロングクリック時の処理
				imageView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View view)
					{
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
						alertDialogBuilder.setTitle("確認");
						alertDialogBuilder.setMessage("写真を削除します。");

						// はい
						alertDialogBuilder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,int which)
							{
								// LinearLayoutから写真を削除
								linearLayout横.removeView(view);


								// The thumbnail has already been removed from the strip. Next the
								// file is deleted if it exists, and the refresh rebuilds the strip
								// from disk.
								File 削除するファイル = new File(fileData.getFile().getAbsolutePath());
								if (削除するファイル.exists())
								{
									削除するファイル.delete();
								}

								stampKirokuDialog.stampKirokuAdapter.notifyDataSetChanged();
							}
						});
						alertDialogBuilder.setNegativeButton("キャンセル", null);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.show();
						return true;
					}
				});

				imageView.setLayoutParams(写真layoutParams);         //imageViewに変数と同じレイアウトを適用

				// Each thumbnail is a square a quarter of the display width; for example, 1080 px
				// gives 270 px, cropped to fill.
				Glide.with(mainActivity)
						.load(fileData.getFile())
						.override(サムネイルのサイズ,サムネイルのサイズ)  // 画像をリサイズ(refWidth=リサイズ後の幅、refHeight=リサイズ後の高さ)
						.centerCrop()
						.into(imageView);

				linearLayout横.addView(imageView);

		}
		HorizontalScrollView horizontalScrollView = view.findViewById(R.id.stamp_kiroku_adapter_horizontal_scroll);
		// The scroll is posted so it runs after the new children are laid out; FOCUS_LEFT brings
		// the first thumbnail into view.
		horizontalScrollView.post(new Runnable() // 横スクロールののポジションセット
		{
			@Override
			public void run()
			{
				horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
			}
		});
	}



	/**
	 * API 30+ thumbnail builder: lists the folder as a DocumentFile, sorts by modification time
	 * with newest first, keeps named files that pass the same name filter, and builds the strip
	 * the same way as the File version.
	 */
	public void レイアウト横にImageViewを追加_Doc(View view, int spot_id, String photo_path)
	{
		int サムネイルのサイズ = (int) (Hensu.ディスプレーの幅/4.0f);

		// 一旦、すべてのImageViewを削除してから再追加
		List<DocumentFile> fileList = new ArrayList<DocumentFile>();
		Log.d("写真の保存ディレクトリphoto_path",photo_path);
		FilenameFilter fileFilter = new FilenameFilter()
		{
			public boolean accept(File dir,String name)
			{
				return name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("mp4")|| name.endsWith("3gp") ||
						name.endsWith("JPG") || name.endsWith("JPEG") || name.endsWith("MP4")|| name.endsWith("3GP");
			}
		};

		try{
			// Any exception from here to the end of the try block is swallowed, so the strip is
			// cleared and left empty.
			DocumentFile documentFile = Kansu_File.get_DocumentFile(mainActivity, photo_path);

			DocumentFile[] files = documentFile.listFiles();

			for(DocumentFile file:files)
			{
			}

			// 更新日時の新しい順に並べる
			Arrays.sort(files, new Comparator<DocumentFile>()
			{
				// Returns 1 when x1 is older, which places newer files first; equal times keep 0.
				public int compare(DocumentFile x1,DocumentFile x2)
				{
					if (x1.lastModified() < x2.lastModified())
					{
						return 1;
					}
					if (x1.lastModified() > x2.lastModified())
					{
						return -1;
					}
					return 0;
				}
			});

		if (files == null)
		{
			return;
		}
		fileList.clear();

		for (DocumentFile file:files)
		{
			Log.d("Stamp内部ストレージ",file.getName());
			// The filter ignores its directory argument, so null is passed. Folders and entries
			// without names are skipped.
			if (file.isFile() && file.getName() != null && fileFilter.accept(null, file.getName()))
			{
				fileList.add(file);
			}
		}
		}
		catch(Exception e){
			e.getStackTrace();
		}

		final LinearLayout linearLayout横 = (LinearLayout) view.findViewById(R.id.stamp_kiroku_adapter_linear_yoko);
		if (linearLayout横 != null)
		{
			linearLayout横.removeAllViews();
		}

		LinearLayout.LayoutParams 写真layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int dp=5;
		int px = (int) (dp * Hensu.Density密度);
		写真layoutParams.setMargins(px,px,px,px);


		for (final DocumentFile documentFile : fileList)
		{
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundColor(Color.TRANSPARENT);

			imageView.setClickable(true);

				// 写真をクリック時の処理
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						写真の表示_Photo(documentFile, spot_id);
					}
				});

				// 写真をロングクリック時の処理
				imageView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View view)
					{
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
						alertDialogBuilder.setTitle("確認");
						alertDialogBuilder.setMessage("写真を削除します。");

						// はい
						alertDialogBuilder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,int which)
							{
								// LinearLayoutから写真を削除
								linearLayout横.removeView(view);

									// The DocumentFile itself is deleted, so no file path is
									// needed.
									if (documentFile.exists())
									{
										documentFile.delete();
									}

								stampKirokuDialog.stampKirokuAdapter.notifyDataSetChanged();
							}
						});
						alertDialogBuilder.setNegativeButton("キャンセル", null);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.show();
						return true;
					}
				});

				imageView.setLayoutParams(写真layoutParams);         //imageViewに変数と同じレイアウトを適用

			Glide.with(mainActivity)
						.load(documentFile.getUri())
						.override(サムネイルのサイズ,サムネイルのサイズ)  // 画像をリサイズ(refWidth=リサイズ後の幅、refHeight=リサイズ後の高さ)
						.centerCrop()
						.into(imageView);

				linearLayout横.addView(imageView);

		}
		HorizontalScrollView horizontalScrollView = view.findViewById(R.id.stamp_kiroku_adapter_horizontal_scroll);
		horizontalScrollView.post(new Runnable() // 横スクロールののポジションセット
		{
			@Override
			public void run()
			{
				horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
			}
		});
	}



	/**
	 * Pre-R viewer: the chosen file and the stamp folder are handed over through Hensu fields
	 * rather than intent extras, and PhotoActivity is started for a result.
	 */
	public void 写真の表示_Photo(String full_path, int spot_id)
	{
		int id_stamp = ListData.get(spot_id).getId_stamp();
		int id_eki = ListData.get(spot_id).getId_eki();
		String name = ListData.get(spot_id).getName();

		Hensu.表示中の写真のフルファイル名 = full_path;
		Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/" + id_eki + "_" + name.trim() + "/" + id_stamp;
		Hensu.Photoの呼び出し元 = "file";

		Intent intent = new Intent(mainActivity, PhotoActivity.class);
		mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_EKI_KIROKU_ICHIRAN);
	}

	/**
	 * API 30+ viewer: the extension picks the activity. mp4 and 3gp in any case open the video
	 * viewer with the file Uri; every other extension opens the document photo viewer with the
	 * parent folder Uri.
	 */
	public void 写真の表示_Photo(DocumentFile full_documentFile,int spot_id)
	{
		String with_extension = full_documentFile.getName();
		String type = FilenameUtils.getExtension(with_extension);

		int id_stamp = ListData.get(spot_id).getId_stamp();
		int id_eki = ListData.get(spot_id).getId_eki();
		String name = ListData.get(spot_id).getName();

		// The shown file's Uri and the stamp folder path are stored in Hensu for the viewer, with
		// the caller marked as "file".
		Hensu.表示中の写真の_Uri = full_documentFile.getUri();
		Hensu.写真の保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/" + id_eki + "_" + name.trim() + "/" + id_stamp;
		Hensu.Photoの呼び出し元 = "file";

		// The parent's Uri is wrapped as a tree DocumentFile, and its Uri is what the photo viewer
		// receives.
		DocumentFile parentFolder = DocumentFile.fromTreeUri(mainActivity, full_documentFile.getParentFile().getUri());

		// 動画は動画用、それ以外は写真用のActivityで表示
		if(type.equalsIgnoreCase("mp4") || type.equalsIgnoreCase("3gp")) {
			Intent intent = new Intent(mainActivity, PicassoVideoActivity.class);
			intent.putExtra("video_file_uri", full_documentFile.getUri());
			mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_EKI_KIROKU_ICHIRAN);
		} else {
			Intent intent = new Intent(mainActivity, PhotoActivity_Doc.class);
			intent.putExtra("dir_Uri", parentFolder.getUri());
			mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO_EKI_KIROKU_ICHIRAN);
		}
	}

}
