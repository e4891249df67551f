/*
 * Holds the label and File for one row of the file picker. Rows sort with folders before files,
 * then by label ignoring case, so folder "b" comes before file "a.txt". compareTo checks the disk
 * through isDirectory on every comparison.
 */
package jp.welrelin.camp.file;

import java.io.File;

// ファイル選択画面の１行分（表示名とファイル）。並びはフォルダが先、次に名前順。
public class FileOpenInfo implements Comparable<FileOpenInfo> {
	private String m_strName;
	private File m_file;

	public FileOpenInfo( String strName , File file ){
		m_strName = strName;
		m_file = file;
	}

	public String getName(){
		return m_strName;
	}

	public File getFile(){
		return m_file;
	}

	@Override
	public int compareTo( FileOpenInfo another ){
		if ( m_file.isDirectory() != another.getFile().isDirectory() ){
			return m_file.isDirectory() ? -1 : 1;
		}
		return m_strName.compareToIgnoreCase( another.getName() );
	}
}
