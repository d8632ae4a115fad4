/*
 * Copies the app's SQLite file dorlebex.db out to the public Downloads folder, optionally under a
 * time-stamped name, and overwrites it from a chosen file on import. Both directions end in one of
 * two byte-copy helpers, copyFile or writeStreamToFile. Each one creates missing parent folders,
 * moves data in 8 KB chunks and prints I/O errors rather than rethrowing them, so callers get no
 * signal of failure.
 */
package com.dorlebex.fitness.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.dorlebex.fitness.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

@SuppressLint("SdCardPath") public class DatabaseExporter {

	/**
	 * Held only to resolve the database path through getDatabasePath.
	 */
	private Context context;

	public DatabaseExporter(Context con) {
		context = con;
	}

	/**
	 * 导出
	 */
	public void exportDatabase() {
		File dbFile = context.getDatabasePath("dorlebex.db");

		// The target is always Downloads/dorlebex.db, so each export replaces the previous one.
		copyFile(dbFile, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"/dorlebex.db"));
	}

	/**
	 * 导出
	 */
	public void exportDatabaseWithTimestamp() {
		File dbFile = context.getDatabasePath("dorlebex.db");
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE); // 天
		int hour = cal.get(Calendar.HOUR_OF_DAY); // 时，24小时
		int min = cal.get(Calendar.MINUTE); // 分
		// The fields are joined without padding or separators; e.g. 5 March at 09:07 gives "3597"
		// and the file dorlebex3597.db.
		String string = month + "" + date + hour + min + "";
		copyFile(dbFile, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"/dorlebex" + string + ".db"));
	}

	/**
	 * 导入数据库
	 */
	public void importDatabase(File dbFile) {
		InputStream input = null;
		File currentFolder = context.getDatabasePath("dorlebex.db");

		try {
			// If the source cannot be opened, the exception is caught here before
			// writeStreamToFile runs, so the current database is left untouched.
			input = new FileInputStream(dbFile);
			writeStreamToFile(currentFolder, input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	void copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		File parent = dst.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}

		try {
			dst.createNewFile();
			out = new FileOutputStream(dst);
			in = new FileInputStream(src);

			// Transfer bytes from in to out
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				out.flush();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	void writeStreamToFile(File dst, InputStream in) {
		OutputStream out = null;
		File parent = dst.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		// The existing target is deleted before writing, so an import always starts from an empty
		// file.
		if (dst.exists()) {
			dst.delete();
		}

		try {
			out = new FileOutputStream(dst);

			// A null stream falls back to the bundled raw resource dorlebex, so passing null
			// writes that resource instead.
			if (in == null) {
				in = HitFitApplication.getInstance().getApplicationContext()
						.getResources().openRawResource(R.raw.dorlebex);
			}

			// Transfer bytes from in to out
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				out.flush();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The caller's stream is closed here as well, so this method takes ownership of
				// it.
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
