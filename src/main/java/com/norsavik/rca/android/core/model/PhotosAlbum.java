/*
 * Holds one entry of the album list: name, thumbnail, date, and the address that loadPhotos
 * fetches to get the album's photos.
 */
package com.norsavik.rca.android.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A photo album; its url lists the album's photos.
 */
public class PhotosAlbum implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The loader never sets it; it stays 0.
	 */
	private long id;
	private String name;
	private String thumbnail;
	private String url;
	/**
	 * The loader builds it from epoch milliseconds.
	 */
	private Date date;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}
}
