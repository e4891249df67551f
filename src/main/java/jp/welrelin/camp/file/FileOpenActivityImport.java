/*
 * Lets the user walk through folders and pick one file, which is returned to the caller. onCreate
 * reads the start folder and extension from the intent and calls fill; fill also runs for each
 * folder tap and each back key. fill stores the shown folder in 現在のディレクトリ and rebuilds the adapter
 * every time. Picking a file ends the activity with RESULT_OK; the cancel button and the back key
 * at the top folder leave the RESULT_CANCELED set at the start.
 */
package jp.welrelin.camp.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.log.GpxFileOpenArrayAdapter;

// インポートするファイルの選択。extras "initialdir" のフォルダから始め、拡張子 "ext" のファイルとフォルダを並べる。
// 選んだファイルを File のまま "return" に入れて RESULT_OK で返す。
public class FileOpenActivityImport extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private ListView m_listview;
	private TextView m_textview;
	private String m_strExt;
	private File 現在のディレクトリ;
	private GpxFileOpenArrayAdapter m_fileinfoarrayadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so that leaving through the cancel button or the back key
		// reports RESULT_CANCELED to the caller.
		setResult( Activity.RESULT_CANCELED );

		Intent intent = getIntent();
		String initialDir = intent.getStringExtra("initialdir");
		m_strExt = intent.getStringExtra("ext");

		setContentView(R.layout.file_open_activity);
		m_textview = (TextView) findViewById(R.id.fileTextViewPath);
		m_listview = (ListView) findViewById(R.id.fileListView);
		m_listview.setOnItemClickListener(this);
		Button buttonキャンセル = (Button) findViewById(R.id.fileButtonCancel);
		buttonキャンセル.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A missing start path, or one that is not a folder, falls back to /sdcard/ if that is a
		// folder, and to the root otherwise.
		File file = ( initialDir != null ) ? new File( initialDir ) : null;
		if ( file == null || !file.isDirectory() ){
			file = new File( "/sdcard/" ).isDirectory() ? new File( "/sdcard/" ) : new File( "/" );
		}
		fill( file );
	}

	public void fill( File dir ){
		現在のディレクトリ = dir;
		setTitle( dir.getAbsolutePath() );
		m_textview.setText( dir.getAbsolutePath() );

		List<FileOpenInfo> listFileInfo = new ArrayList<FileOpenInfo>();
		// listFiles returns null for a folder that cannot be read; the list then holds only the
		// parent entry, if there is one.
		File[] files = dir.listFiles();
		if ( files != null ){
			for ( File f : files ){
				// Folders always pass. Files pass when no extension was given, or when the name
				// ends with "." plus ext, ignoring case: with ext "gpx", TRACK.GPX passes but
				// track.gpx.bak does not.
				if ( f.isDirectory() || m_strExt == null || f.getName().toLowerCase().endsWith( "." + m_strExt.toLowerCase() ) ){
					listFileInfo.add( new FileOpenInfo( f.getName() , f ) );
				}
			}
			Collections.sort( listFileInfo );
		}
		if ( dir.getParent() != null ){
			// Inserted after sorting, so ".." stays first instead of being sorted in among the
			// folders.
			listFileInfo.add( 0, new FileOpenInfo( ".." , dir.getParentFile() ) );
		}
		m_fileinfoarrayadapter = new GpxFileOpenArrayAdapter( this , listFileInfo );
		m_listview.setAdapter( m_fileinfoarrayadapter );
	}

	@Override
	public void onItemClick( AdapterView<?> a, View v, int nIndex, long l ){
		FileOpenInfo fileinfo = m_fileinfoarrayadapter.getItem( nIndex );
		if ( fileinfo.getFile().isDirectory() ){
			fill( fileinfo.getFile() );
		}else{
			Intent intent = new Intent();
			// File is Serializable, so it travels in the extra as is; the caller reads it back
			// under the key return.
			intent.putExtra( "return", fileinfo.getFile() );
			setResult( Activity.RESULT_OK, intent );
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るキーは上のフォルダへ。最上位なら閉じる。
		if ( keyCode == KeyEvent.KEYCODE_BACK && 現在のディレクトリ.getParentFile() != null ){
			fill( 現在のディレクトリ.getParentFile() );
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}
}
