/*
 * Maps a song to a local file path under the app's external storage folder, in a subfolder named
 * after the song's album. The file takes the last segment of the song's URL as its name. Before
 * returning, canonical paths are compared to ensure the album folder resolves inside the app
 * folder and the file inside the album folder, rejecting names such as ".." that resolve
 * elsewhere.
 */
package com.eltevio.rca.android.app.utils;

import android.content.Context;

import com.norsavik.rca.android.core.model.Song;

import java.io.File;
import java.io.IOException;

public class SongUtils {

	public static String getSongFilePath(Context context, Song song,boolean createDirIfNotExists) throws IOException {

		String url = song.getUrl();
		// For a URL ending "/music/a b.mp3" the name is "a b.mp3"; a URL with no slash is used
		// whole.
		String songName = url.substring(url.lastIndexOf("/") + 1);
		String folderPath = FileUtils.getExternalStorageDirPath(context);
		File songFolder = new File(folderPath, song.getAlbum());
		File songFile = new File(songFolder, songName);

		if (!isWithin(new File(folderPath), songFolder, true) || !isWithin(songFolder, songFile, false)) {
			throw new IOException("Invalid song path.");
		}

		// Create the download folder if it doesn't exist already
		if (createDirIfNotExists && !songFolder.exists() && !songFolder.mkdir()) {
			throw new IOException("Failed to create directory.");
		}

		return songFile.getAbsolutePath();
	}

	/**
	 * Returns true when the file's canonical path lies strictly below base, or equals it if
	 * allowSame is set. Appending the separator keeps "/sd/App" from matching "/sd/AppX".
	 */
	private static boolean isWithin(File base, File file, boolean allowSame) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (allowSame && filePath.equals(basePath)) {
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix) && filePath.length() > prefix.length();
	}

	public static String getSongDownloadUrl(Song song) {
		// Only spaces are encoded, so "a b.mp3" becomes "a%20b.mp3".
		return song.getUrl().replace(" ", "%20");
	}

}
