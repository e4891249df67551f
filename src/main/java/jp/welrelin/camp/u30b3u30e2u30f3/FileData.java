/*
 * Holds a title, a File and a selected flag, which starts false and is read by the copy thread.
 * compareTo puts folders before files, sorts folders by name in lowercase, and sorts files newest
 * first by lastModified.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

import java.io.File;

public class FileData implements Comparable<FileData> {
	public String title;
	public File file;
	public boolean selected;

	public FileData(String 表題, File 選択ファイル) {
		this.title = 表題;
		this.file = 選択ファイル;
		this.selected = false;
	}

	public String getタイトル() {
		return title;
	}

	public File getFile() {
		return file;
	}

	public void setタイトル(String タイトル) {
		this.title = タイトル;
	}

	public void setFile(File ファイル) {
		this.file = ファイル;
	}

	@Override
	public int compareTo(FileData another) {
		// isDirectory and lastModified are read from disk on each comparison, so the order follows
		// the file system at the time of sorting.
		if (true == this.file.isDirectory() && false == another.getFile().isDirectory()) {
			return -1;
		} else if (false == this.file.isDirectory() && true == another.getFile().isDirectory()) {
			return 1;
		} else if (true == this.file.isDirectory() && true == another.getFile().isDirectory()) {
			return this.file.getName().toLowerCase().compareTo(another.getFile().getName().toLowerCase());
		} else if (false == this.file.isDirectory() && false == another.getFile().isDirectory()) {
			// The operands are reversed, so a file modified later sorts earlier.
			return (new Long(another.file.lastModified())).compareTo(new Long(this.file.lastModified()));
		} else {
			return this.file.getName().toLowerCase().compareTo(another.getFile().getName().toLowerCase());
		}
	}

}
