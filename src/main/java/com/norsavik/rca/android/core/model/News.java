/*
 * Holds one news item as read from the web service: title, description, category, address,
 * thumbnail, image and date. The list load and the detail load fill it through the same mapping,
 * so both produce identical fields.
 */
package com.norsavik.rca.android.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A news item of the club. Its date is stored as epoch milliseconds.
 */
public class News implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The loader never sets it, so news it returns have id 0.
	 */
	private long id;
	private String title;
	private String description;
	private String category;
	private String url;
	private String thumbnail;
	private String image;
	/**
	 * Held as a Date, which the loader builds from a millisecond count, so it carries no time zone
	 * of its own.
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

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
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
