/*
 * Copies every selected entry of mainActivity.fileDataList into the folder Hensu.コピー先 on a
 * background thread, with a horizontal progress dialog. The constructor builds and shows the
 * dialog, then starts the thread, which runs コピー. コピー first stops if any selected name already
 * exists in the destination. Otherwise it counts files with ファイルサイズの取得 to size the bar, then
 * copies each entry recursively through Copy_Folder_再帰 and Copy_File_Stream. Progress and finish
 * are sent as message codes to handler, which updates or dismisses the dialog. The static fields
 * are shared by every instance.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class Copyu5185u90e8u3092u5185u90e8_u5143 extends Thread {

	private static final int BUF_SIZE = 4096;
	MainActivity mainActivity = null;
	private ProgressDialog progressDialog;

	/**
	 * Set to true by the Cancel button and read by Copy_Folder_再帰 before each entry, so a cancel
	 * stops the copy before the next file, never in the middle of one.
	 */
	static boolean flag_中止;

	/**
	 * ファイル数 becomes the progress maximum and 処理数 the progress value, so the bar counts files, not
	 * bytes; ファイルサイズ is only logged.
	 */
	static int ファイル数;
	static double ファイルサイズ;
	static int 処理数;

	public Copyu5185u90e8u3092u5185u90e8_u5143(MainActivity mainActivity) {
		this.mainActivity = mainActivity;

		progressDialog = new ProgressDialog(mainActivity);
		// setCancelable(false) below means the back key cannot close the dialog, so this button is
		// the only way to raise flag_中止.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
				default:
					Log.d("test", "BUTTON_CANCEL clicked");
					flag_中止 = true;
					dialog.cancel();
					break;
				}
			}
		});
		progressDialog.setTitle("ファイルコピー");
		progressDialog.setMessage("処理中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		progressDialog.setProgress(0);
		progressDialog.show();

		// Called last so the dialog and handler exist before コピー can post to them.
		start(); // スレッドを開始
	}

	@Override
	public void run() {

		コピー();

	}

	public void コピー() {

		Boolean flag = false;
		// Example: with selected entry photo.jpg and a destination already holding photo.jpg, flag
		// becomes true and nothing is copied.
		for (FileData fileData : mainActivity.fileDataList) {
			if (fileData.selected) {
				File dir = new File(Hensu.コピー先);
				// フォルダ内にあるファイルリストを取得
				File[] files = dir.listFiles();
				for (File file : files) {
					if (file.getName().equals(fileData.getFile().getName())) {
						flag = true;
						break;
					}

				}
			}

		}
		if (flag == true) {
			// 同じ名前のファイルが存在する場合、コピーしない
			handler.sendEmptyMessage(0);
			return;
		}

		// Reset only after the name check passes, so a stopped run leaves the counters from the
		// previous copy.
		flag_中止 = false;
		ファイル数 = 0;
		ファイルサイズ = 0;
		処理数 = 0;
		for (FileData fileData : mainActivity.fileDataList) {
			// Skipping the destination folder itself and its ancestors here and in the copy pass keeps
			// a folder from being copied into itself.
			if ((Hensu.コピー先 + "/").startsWith(fileData.getFile().getAbsolutePath() + "/")) {
				continue;
			}
			if (!fileData.selected) {
				continue;
			}
			try {
				ファイルサイズの取得(fileData.getFile());
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("ファイルサイズの取得", "失敗 " + e.toString());
			}

			// Raised after each entry, so after the loop the maximum equals the total file count
			// of all entries.
			progressDialog.setMax(ファイル数);

		}
		for (FileData fileData : mainActivity.fileDataList) {
			// Example: with destination /sd/A/B, entry /sd/A gives "/sd/A/B/".startsWith("/sd/A/")
			// and is skipped; entry /sd/AB is copied, because the trailing slashes keep it from
			// matching.
			if ((Hensu.コピー先 + "/").startsWith(fileData.getFile().getAbsolutePath() + "/")) {
				continue;
			}
			if (!fileData.selected) {
				continue;
			}
			File file0 = new File(Hensu.コピー先);
			Copy_Folder_再帰(mainActivity, fileData.getFile(), file0);
		}
		// Tells observers of the external images URI that media changed, after all copies are
		// done.
		Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		mainActivity.getContentResolver().notifyChange(mediaUri, null);

		// Code 1 dismisses the dialog; it is sent after a cancelled run too.
		handler.sendEmptyMessage(1);

	}

	/**
	 * Returns false for a missing source or after a cancel. A folder is recreated under file2 and
	 * its children are copied into it one by one, depth first.
	 */
	private Boolean Copy_Folder_再帰(MainActivity mainActivity, File file1, File file2) {
		if (file1.exists() == false) {
			return false;
		}
		if (flag_中止) {
			return false;
		}

		// フォルダの場合、再帰的にコピーする
		if (file1.isDirectory()) {
			// Example: copying folder /sd/X into /dst creates /dst/X, and its children go into
			// /dst/X.
			File file02 = new File(file2.getPath() + "/" + file1.getName());
			if (file02.exists() == false) {
				file02.mkdir();
			}
			File[] files = file1.listFiles();
			for (File file : files) {
				Copy_Folder_再帰(mainActivity, file, file02);
			}
			file2 = file02;
		}

		// ファイルの場合、コピーする
		if (file1.isFile()) {
			// 処理数 rises even when Copy_File_Stream skips an existing target or fails, so the bar
			// still reaches ファイル数.
			Copy_File_Stream(mainActivity, file1, file2);
			処理数 = 処理数 + 1;

			// Code 10 with arg1 carries the count of finished files to handler.
			Message msg = new Message();
			msg.what = 10;
			msg.arg1 = 処理数;
			handler.sendMessage(msg);

		}
		return true;

	}

	// FileChannel を使って、ファイルコピー
	public Boolean Copy_File_Channel(MainActivity mainActivity, File file1, File file2) {
		File file02 = new File(file2.getPath() + "/" + file1.getName());
		Log.d("Copy_Folder_再帰", "" + file02.getName());
		if (file02.exists()) {
			return true;
		}

		FileChannel foutput = null;
		FileChannel finput = null;
		try {
			file02.createNewFile();
			finput = new FileInputStream(file1).getChannel();
			foutput = new FileOutputStream(file02).getChannel();
			finput.transferTo(0, finput.size(), foutput);

			try {
				CopyCommon.データベースに登録(mainActivity, file1.getAbsolutePath(), file02.getAbsolutePath());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (finput != null) {
					finput.close();
				}
				if (foutput != null) {
					foutput.close();
				}
				// Runs in finally, so the target takes the source's modification time even when
				// the transfer threw.
				file02.setLastModified(file1.lastModified());
			} catch (IOException e) {
				return false;
			}
		}
	}

	/**
	 * ファイルをディレクトリにコピー
	 * 
	 * @param file1
	 *            コピーするファイル
	 * @param file2
	 *            宛先のディレクトリ
	 * @return 成功した場合、またはコピー先が既に存在する場合はtrue、失敗した場合はfalse
	 */
	public boolean Copy_File_Stream(MainActivity mainActivity, File file1, File file2) {
		boolean result = false;
		// コピー後のファイル
		File destFile = new File(file2.getAbsolutePath() + "/" + file1.getName());

		// An existing target is never overwritten and still counts as success.
		if (destFile.exists()) {
			return true;
		}

		Log.d("Copy_Folder_再帰", "" + destFile.getAbsolutePath());

		InputStream in = null;
		OutputStream out = null;
		try {
			destFile.createNewFile();
			// コピー元ファイルと宛先ファイルを設定
			in = new FileInputStream(file1);
			out = new FileOutputStream(destFile);

			// バッファ単位でコピー
			byte[] buf = new byte[1024 * 100];
			int len;
			// Reads up to 102400 bytes per pass until read returns -1; writing only len bytes
			// keeps a short last chunk exact.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

			in.close();
			out.flush();
			out.close();

			result = true;
		} catch (FileNotFoundException e) {
			Log.d("エラー", e.getMessage());
		} catch (Exception e) {
			Log.d("エラー", e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}

		// Deletes a partly written target so that a later run does not skip it as already
		// existing.
		if (!result) {
			destFile.delete();
		}

		if (result) {
			CopyCommon.データベースに登録(mainActivity, file1.getAbsolutePath(), destFile.getAbsolutePath());

		}

		return result;

	}

	/**
	 * Points any MediaStore Files row whose DATA column equals the source path at the destination
	 * path instead.
	 */
	public void データベースに登録(MainActivity mainActivity, String copySrcFilePath, String copyDstFilePath) {

		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.MediaColumns.DATA, copyDstFilePath);
		mainActivity.getContentResolver().update(MediaStore.Files.getContentUri("external"), contentValues,
				MediaStore.MediaColumns.DATA + "=?", new String[] { copySrcFilePath });
	}

	/**
	 * Walks folders depth first and counts only regular files. Example: a folder with two files
	 * and a subfolder holding one file adds 3 to ファイル数.
	 */
	private void ファイルサイズの取得(File file) {
		if (file.exists() == false) {
			return;
		}

		// フォルダの場合、再帰的に集計する
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File file2 : files) {
				ファイルサイズの取得(file2);
			}
		}

		// ファイルの場合、ファイル数とサイズを加算する
		if (file.isFile()) {
			ファイル数 = ファイル数 + 1;
			ファイルサイズ = ファイルサイズ + file.length();
		}
		Log.d("ファイルサイズの取得", ファイルサイズ + "  " + ファイル数 + "  " + file.getName() + " size=" + file.length());

	}

	/**
	 * Created when the object is built, so messages run on the looper of the thread that calls the
	 * constructor. Codes: 0 means a name clash (alert and dismiss), 1 means done (dismiss), 10
	 * means progress.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				mainActivity.alert("同じ名前のファイルがあります。コピーを中止します。");
				progressDialog.dismiss();
			} else if (msg.what == 1) {
				progressDialog.dismiss();
			} else if (msg.what == 10) {
				progressDialog.setProgress(msg.arg1);
			}
		}
	};
}
