package com.norsavik.rca.android.core.model;

/**
 * One photo of an album.
 */
public class Photo
{
	private String thumbnail;

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
}
