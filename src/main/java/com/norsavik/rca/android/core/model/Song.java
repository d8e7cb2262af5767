/*
 * Holds one song: title, its album's title, remote address, duration text, local file path and a
 * downloading flag. The songs loader fills everything except id and the flag; it sets path only
 * when a file check on the device finds the file.
 */
package com.norsavik.rca.android.core.model;

import java.io.Serializable;

/**
 * A song of an album. path is its downloaded file, null while it is not on the device;
 * downloading is not stored.
 */
public class Song implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String album;
	private String url;
	private String path;
	/**
	 * Kept as the text the service sends, not as a number.
	 */
	private String duration;
	/**
	 * Starts false, and the songs loader never sets it.
	 */
	private boolean downloading;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getAlbum()
	{
		return album;
	}

	public void setAlbum(String album)
	{
		this.album = album;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getDuration()
	{
		return duration;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public boolean isDownloading()
	{
		return downloading;
	}

	public void setDownloading(boolean downloading)
	{
		this.downloading = downloading;
	}
}
