/*
 * Locates and manages files on shared external storage. It resolves a per-app folder, creating it
 * on demand, checks whether a path exists, and deletes a file along with its parent folder once
 * that folder is left empty.
 */
package com.eltevio.rca.android.app.utils;

import android.content.Context;
import android.os.Environment;

import com.eltevio.rca.android.R;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	public static String getExternalStorageDirPath(Context context) throws IOException {

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			throw new IOException("Unable to access device SDCard.");
		}

		// The folder sits directly under the external storage root and takes the app_name string
		// resource as its name.
		File sdCardDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));

		// Create the app folder if it doesn't exist already
		if (!sdCardDir.exists() && !sdCardDir.mkdir()) {
			throw new IOException("Failed to create directory.");
		}

		return sdCardDir.getPath();
	}

	public static boolean isFileExist(String filePath) {
		return filePath != null && new File(filePath).exists();
	}

	public static boolean deleteFile(String filePath) {

		File file = new File(filePath);
		boolean isDeleted = file.delete();

		if (isDeleted) {
			File parentFolder = file.getParentFile();
			// The parent is checked only after a successful delete, and its own delete result is
			// ignored, so the returned value reflects the file alone.
			if (parentFolder.list().length == 0) {
				parentFolder.delete();
			}
		}

		return isDeleted;
	}

}
