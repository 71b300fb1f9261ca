package com.example.examapp.util;

import android.os.Environment;

import java.io.File;

/**
 * The folder where downloaded thumbnails and GIFs are kept.
 */
public class FileUtils {

	public static File GetFileCache() {
		return new File(Environment.getExternalStorageDirectory(), "examapp/cache");
	}

	/** Creates the cache folder if it is missing. */
	public static void CreateFileCache() {
		File dir = GetFileCache();
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
