/*
 * Refreshes a cache-folder copy of every file listed under the app's dial assets. It first stamps
 * copy_time in preferences and clears the old copies, then streams each asset into cache/dial in 8
 * KB chunks; an I/O error is printed and ends the copy.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DialAssetCopier {

	/**
	 * Resolved once when the class loads, so HitFitApplication must already have an instance by
	 * then.
	 */
	private static final String cacheDirPath = HitFitApplication.getInstance()
			.getCacheDir().getAbsolutePath();

	public static void copyDialAssets(Context mContext) {
		// Stamped before any copying, so the time is recorded even when the copy later fails.
		PrefsUtils.putLong2(mContext, "copy_time", System.currentTimeMillis());

		AssetManager assetManager = mContext.getAssets();
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		String dirName = null;
		String newFileName = null;
		try {
			File file = new File(cacheDirPath + "/dial");
			if (file.exists()) {
				// Only the folder's contents are removed and the folder itself is kept, so the
				// following mkdir has nothing to create.
				deleteRecursively(file);
			}
			file.mkdir();
			for (String filename : assetManager.list("dial")) {
				dirName = "dial/";
				newFileName = dirName + filename;
				File localfile = new File(cacheDirPath + "/" + newFileName);
				if (!localfile.exists()) {
					localfile.createNewFile();
				}
				fileOutputStream = new FileOutputStream(localfile);
				inputStream = assetManager.open(newFileName);

				int len = -1;
				byte[] buf = new byte[8192];
				while ((len = inputStream.read(buf, 0, buf.length)) > 0) {
					fileOutputStream.write(buf, 0, len);
					fileOutputStream.flush();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void deleteRecursively(File parent) {
		File[] files = parent.listFiles();
		if (files != null) {
			for (File child : files) {
				// Subfolders are emptied before their own delete, because a folder must be empty
				// to be removed; for plain files the recursive call gets no listing and returns at
				// once.
				if (child.isDirectory()) {
					deleteRecursively(child);
					try {
						child.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (child.exists()) {
					deleteRecursively(child);
					try {
						child.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
