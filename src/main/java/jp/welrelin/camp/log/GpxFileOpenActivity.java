/*
 * A file browser that lists folders plus the files whose extension matches a filter, opens a
 * tapped file in KmlGpxDialog, and offers rename or delete on a long press. onCreate first fills
 * ストレージリスト with the device's storage volumes, then parses the "extension" extra into m_astrExt,
 * and then calls fill for the start folder. fill rebuilds the list adapter for one directory and
 * records 現在のディレクトリ and 親ディレクトリの情報, which item taps and the back key read later. When ".." is
 * tapped at a path that equals a storage volume, fill_ストレージ replaces the listing with the volumes
 * themselves.
 */
package jp.welrelin.camp.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import jp.welrelin.camp.KML.KmlGpxDialog;
import jp.welrelin.camp.R;
import jp.welrelin.camp.file.FileOpenInfo;

public class GpxFileOpenActivity extends AppCompatActivity implements OnItemClickListener, OnItemLongClickListener, OnClickListener {
	/**
	 * Holds this activity so the anonymous dialog listeners can hand it to GpxFileReName, which
	 * casts its Context back to this class.
	 */
	GpxFileOpenActivity gpxFileOpenActivity = null;

	/**
	 * Buttons carry these values as tags, and onClick switches on the tag rather than on the view.
	 */
	private static final int BUTTONTAG_BACK    = 0 ;
	private static final int BUTTONTAG_CANCEL  = 1 ;
	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	private ListView m_listview ;
	private TextView m_textview ;
	private Button   buttonキャンセル;
	

	/**
	 * Extension tokens used by the file filter, or null for no filtering; only the file name is
	 * lowercased, so a token such as "GPX" never matches anything.
	 */
	private String[] m_astrExt ;
	/**
	 * The ".." entry of the most recent fill; it is not reset when a root or the storage list is
	 * shown, so the back key returns to the last recorded parent.
	 */
	private FileOpenInfo 親ディレクトリの情報 = null ;

	/**
	 * Entry last tapped or long-pressed; the rename and delete callbacks read it when they run,
	 * not when their dialog was built.
	 */
	public FileOpenInfo fileinfo = null;
	private View ActiveLineView = null;

	/**
	 * Absolute path of the listing on screen, or "/" while the storage list is shown; onItemClick
	 * compares it with each storage dir.
	 */
	private String 現在のディレクトリ = "";

	private jp.welrelin.camp.log.GpxFileOpenArrayAdapter m_fileinfoarrayadapter ;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);

		// Must run before fill and onItemClick, both of which read ストレージリスト.
		ストレージのの取得_内部と外部();
		
		gpxFileOpenActivity = this;
		// Set first so that the caller sees RESULT_CANCELED however the activity ends.
		setResult ( Activity.RESULT_CANCELED );
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		String initialDir;
		String extension;
		if ( bundle != null ){
			// A missing "initialdir" key makes getString return null, which gives "null/"; that is
			// not a directory, so the fallback below is used.
			initialDir = bundle.getString ("initialdir") + "/" ;
			extension = bundle.getString ("extension") ;
		}else{
			initialDir = "/sdcard/";
			extension = "gpx" ;
		}

		File file = new File ( initialDir );

		//   指定フォルダがなくても、SDフォルダがあれば、SDフォルダを開く
    	Boolean isDir = file.isDirectory();

		String currentDir;
    	if(isDir) {
    		currentDir = initialDir;
    	}else{
			if ( new File ( "/sdcard/" ).isDirectory()){
				currentDir = "/sdcard/" ;
			}else{
				currentDir = "/" ;
			}
    	}
		
		if ( extension != null ){
			// Splits on ';' and space, so "gpx; kml" gives the tokens "gpx" and "kml"; an empty or
			// separator-only string gives zero tokens and leaves m_astrExt null.
			StringTokenizer tokenizer = new StringTokenizer( extension, "; ");
			int countTokens = 0;
			while(tokenizer.hasMoreTokens()){
				tokenizer.nextToken();
				countTokens++;
			}
			
			// The first pass only counts tokens so the array can be sized; the second pass fills
			// it in the same order.
			if (countTokens != 0) {
				m_astrExt = new String[countTokens] ;
				tokenizer = new StringTokenizer( extension, "; ");
				
				for ( int i = 0 ; tokenizer.hasMoreTokens() ; i++ ){
					String strToken = tokenizer.nextToken() ;
					m_astrExt[i] = strToken ;
				}
			}
		}
	
		setContentView(R.layout.file_open_activity);

		//最初のテキスト　部分
		m_textview = (TextView) findViewById(R.id.fileTextViewPath);
		m_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);

		m_textview.setGravity(Gravity.LEFT);
		m_textview.setText("フォルダ位置");

		//メイン
		m_listview = (ListView) findViewById(R.id.fileListView);
		m_listview.setScrollingCacheEnabled(false);
		m_listview.setPadding(0, 0, 0, 0);

		m_listview.setOnItemClickListener(this);
		m_listview.setOnItemLongClickListener(this);

		//最後のボタン　キャンセル
		buttonキャンセル = (Button)findViewById(R.id.fileButtonCancel);
		buttonキャンセル.setText("キャンセル");
				
		buttonキャンセル.setTag ( BUTTONTAG_CANCEL ) ;
		buttonキャンセル.setGravity(Gravity.CENTER);
		buttonキャンセル.setPadding(0, 0, 0, 0);
		buttonキャンセル.setOnClickListener(this);
	
		fill( new File(currentDir) );
	}
	
	@Override
	public void onItemClick(
			AdapterView<?> a, 
			View v, 
			int nIndex, 
			long l
			)
	{

		// Index 0 is the ".." row whenever the listed directory has a parent.
		fileinfo = m_fileinfoarrayadapter.getItem(nIndex);
		ActiveLineView = v;

		// The ".." override applies only when the current directory equals a storage entry's dir;
		// elsewhere ".." falls through and is treated as an ordinary directory.
		for(int i=0;i<ストレージリスト.size();i++) {
			if (ストレージリスト.get(i).dir.equals(現在のディレクトリ)){

				Log.d("親ストレージリスト", "ストレージリスト　"+ ストレージリスト.get(i).dir);
				Log.d("親ストレージリスト", "現在のディレクトリ　"+ 現在のディレクトリ);

				if ( fileinfo.getName().equals("..") )	{
					fill_ストレージ();
					return;
				}
				break;
			}
		}

		// Directories are navigated into and files open in KmlGpxDialog; an entry that is neither,
		// such as one removed since listing, does nothing.
		if ( fileinfo.getFile().isDirectory() ){
			//タッチしたもの　をBLUEにする
			v.setBackgroundColor(0xff0000ff);
			fill(fileinfo.getFile());
		}else if ( fileinfo.getFile().isFile() ){
			v.setBackgroundColor(0xff0000ff);

			String strPath = fileinfo.getFile().getAbsolutePath() ;
			
			//タッチしたGpx/Kml　ファイル名をKmlGpxDialogに渡して表示する。
			//-----------------------------------------


			new KmlGpxDialog ( this , strPath ).show();

		}
	}
	
//-------------------------------------------------------------------------
	
	public void fill( File file ){
		// Recorded before listing so that a later ".." tap can compare it with the storage dirs.
		現在のディレクトリ = file.getAbsolutePath();

		setTitle( file.getAbsolutePath() );

		m_textview.setText( file.getAbsolutePath() );
		// listFiles returns null for an unreadable path or a non-directory; the list then holds
		// only the ".." row, if there is one.
		File[] files = file.listFiles( getFileFilter() );

		List<FileOpenInfo> listFileInfo = new ArrayList<FileOpenInfo>();
		if ( files != null ){
			for ( File f: files ){
				listFileInfo.add( new FileOpenInfo( f.getName() , f ) );
			}
			// Sorting happens before ".." is inserted, which keeps ".." at the top.
			Collections.sort( listFileInfo );
		}

		if ( file.getParent() != null ){
			// The assignment inside the call updates 親ディレクトリの情報 together with the row; "/" has no
			// parent, so it gets no ".." row and the field keeps its old value.
			listFileInfo.add( 0, 親ディレクトリの情報 = new FileOpenInfo( ".." , new File( file.getParent() ) ) );
		}

		// A new adapter is built on every call instead of updating the old one.
		m_fileinfoarrayadapter = new jp.welrelin.camp.log.GpxFileOpenArrayAdapter( this , listFileInfo );
		m_listview.setAdapter( m_fileinfoarrayadapter ) ;

	}

// fill_ストレージ_未使用　使っていない　====================================================
	public void fill_ストレージ_未使用(  ){
		現在のディレクトリ = "/";
		setTitle("/");
		m_textview.setText("/");

		int nsize = ストレージリスト.size();
		File files[] = new File[nsize];
		for(int i=0;i<ストレージリスト.size();i++) {
			files[i] = new File(ストレージリスト.get(i).dir);
		}

		List<FileOpenInfo> listFileInfo = new ArrayList<FileOpenInfo>();
		for ( File f: files ){
			listFileInfo.add( new FileOpenInfo( "ストレージ" , f ) );
		}

		Collections.sort( listFileInfo );

		m_fileinfoarrayadapter = new jp.welrelin.camp.log.GpxFileOpenArrayAdapter( this , listFileInfo );
		m_listview.setAdapter( m_fileinfoarrayadapter ) ;
	}


	/**
	 * Appended once from ストレージのの取得_内部と外部 during onCreate; nothing in this class removes entries.
	 */
	List<jp.welrelin.camp.log.StrageParent>  ストレージリスト = new ArrayList<>();

	public void fill_ストレージ(  ){
		現在のディレクトリ = "/";

		setTitle("/");

		m_textview.setText("/");

		List<FileOpenInfo> listFileInfo = new ArrayList<FileOpenInfo>();

		if ( ストレージリスト != null ){
			for(jp.welrelin.camp.log.StrageParent folder :ストレージリスト) {
				// Each row's label is the entry's 内部外部 text followed by a fixed suffix, and its
				// File is the volume's root.
				listFileInfo.add( new FileOpenInfo( folder.内部外部 + "ストレージ" , folder.file ) );
			}
			Collections.sort( listFileInfo );
		}

		m_fileinfoarrayadapter = new jp.welrelin.camp.log.GpxFileOpenArrayAdapter( this , listFileInfo );
		m_listview.setAdapter( m_fileinfoarrayadapter ) ;

	}

	@Override
	public
	void onClick(View v) {
		// Only the cancel button registers this listener, so its Integer tag is the only one
		// expected here.
		int nTag = ((Integer)v.getTag()).intValue() ;

		switch ( nTag ){
			case BUTTONTAG_CANCEL:
				finish();
				break ;
		}
	}

	@Override
	public boolean onItemLongClick(
			AdapterView<?> a, 
			View v, int nIndex, 
			long l
	) {
		// Directories are ignored, but true is still returned, so the long press is consumed and
		// no tap follows it.
		fileinfo = m_fileinfoarrayadapter.getItem(nIndex);

		if ( fileinfo.getFile().isFile() ){
			final AlertDialog.Builder Dlgビルダー = new AlertDialog.Builder(this);
			Dlgビルダー.setTitle("名前の変更と削除");

			Dlgビルダー.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			//--------------------------------------------
			// 名前の変更　ボタンの処理
			Dlgビルダー.setPositiveButton("名前の変更", new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialogInterface17 , int i17 ) {
					// The activity is passed so the dialog can call fill to refresh the listing
					// after a successful rename.
					GpxFileReName lgpxFileReName = new GpxFileReName( gpxFileOpenActivity , fileinfo);
					lgpxFileReName.setOnShowListener(
							new DialogInterface.OnShowListener() {
								@Override
								public void onShow(DialogInterface dialog) {
									// Showing the keyboard from onShow targets et名前 once the
									// dialog window actually exists.
									InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									inputMethodManager.showSoftInput(lgpxFileReName.et名前, 0);
								}
							}
					);
					lgpxFileReName.show();
				}
			});

			//--------------------------------------------
			Dlgビルダー.setNeutralButton("削除", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					削除の確認ダイアログ();
				}
			});
			//--------------------------------------------

			Dlgビルダー.setCancelable(false);
			Dlgビルダー.show();
		}
		return true;
	}

	private
	java.io.FileFilter getFileFilter(){
		return new java.io.FileFilter(){

			@Override
			public
			boolean accept( File file ){
				// Directories are always kept so the user can navigate, whatever the extension
				// filter says.
				if (m_astrExt == null) return true ;
				// ディレクトリは常に表示する
				if (file.isDirectory()) return true ;
				// ファイル名が指定した拡張子を持つか調べる
				for ( String strToken : m_astrExt ) {
					// For example, "Trip.GPX" lowercases to "trip.gpx" and matches the token "gpx"
					// through ".gpx".
					if ( file.getName().toLowerCase().endsWith("." + strToken)) {
						return true ;
					}

				}
				
				return false ;
			}
		};
	}
	
	@Override
	public
	boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the last recorded parent and always returns true, so this key never closes
		// the activity; only the cancel button calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ( 親ディレクトリの情報 != null ) {
				fill( 親ディレクトリの情報.getFile() ) ;
			}
			
			return true;
		}
		
		return false;
	}

	//---------------------------------------------------------------------------
	public void 削除の確認ダイアログ(){

		AlertDialog.Builder Dlgビルダー = new AlertDialog.Builder( this );

		Dlgビルダー.setTitle("確認");
		Dlgビルダー.setMessage("削除します。よろしいか？");

		Dlgビルダー.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialogInterface17 , int i17 ){
				//----------------------

				fileinfo.getFile().delete();

				fill( fileinfo.getFile().getParentFile() );

			}});

		Dlgビルダー.setNegativeButton("キャンセル", null );
		Dlgビルダー.setCancelable(false);
		Dlgビルダー.show();
	}

		//------------------------------------------------------------------
	public void ストレージのの取得_内部と外部() {
		List<String> storagePaths = new ArrayList<>();
		StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		try {
			// Uses reflection on StorageManager's getVolumeList, getPathFile and isRemovable; if
			// any lookup or call throws, the trace is printed and the list keeps the volumes added
			// so far.
			final Method getVolumeList = sm.getClass().getDeclaredMethod("getVolumeList");
			Object[] invokeVolumeList = (Object[]) getVolumeList.invoke(sm);
			for (Object storageVolume : invokeVolumeList) {
				Method getPath = storageVolume.getClass().getDeclaredMethod("getPathFile");
				File result = (File) getPath.invoke(storageVolume);
				String path = result.getAbsolutePath();

				Method isRemovable = storageVolume.getClass().getDeclaredMethod("isRemovable");
				boolean isRemovableInvoke = (Boolean) isRemovable.invoke(storageVolume);
				// Removable volumes are added only if /proc/mounts mentions their path;
				// non-removable volumes are always added as internal.
				if (isRemovableInvoke) {
					//外部ストレージを見つけたら、マウントがされているかどうかを判定する。
					if(isMountedBasePath(path)) {
						//判定が正しく、リストに無ければ追加する。
						if (storagePaths.contains(path)==false) {
							storagePaths.add("外部　"+path);
							ストレージリスト.add(new jp.welrelin.camp.log.StrageParent("外部", path));
						}
					}
				}else{
					storagePaths.add("内部　"+path);
					ストレージリスト.add(new jp.welrelin.camp.log.StrageParent("内部", path));
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
		//------------------------------
	private boolean isMountedBasePath(String basePath) {
		boolean retVal = false;
		// Matches by substring on any line, so a base path "/storage/AB" also matches a line
		// containing "/storage/ABC".
		File file = new File("/proc/mounts");
		if (file.exists() == false) {
			return false;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.contains(basePath)) { // 部分一致か
					retVal = true;
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns false when no line matches or a read error occurs.
		return retVal;
	}
	/**
	 * Shows a one-button dialog with the given message and logs the same text.
	 */
	public void alert(String alertString   ) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("確認");
		dialog.setMessage(alertString);
		dialog.setNeutralButton("ＯＫ", null);
		Log.d("イベント", "Showing alert dialog: " + alertString);
		dialog.create().show();
	}

	}
