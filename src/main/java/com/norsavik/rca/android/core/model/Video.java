/*
 * Holds one video as read from the web service: file reference, name, description, thumbnail,
 * date, duration, view count and rating figures. getVideoUrl turns the reference into the file's
 * address.
 */
package com.norsavik.rca.android.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A club video; reference names its file on the web service.
 */
public class Video implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The videos loader never sets it; it stays 0.
	 */
	private long id;
	private String reference;
	private String name;
	private String description;
	private String thumbnail;
	/**
	 * The loader builds it from epoch milliseconds.
	 */
	private Date date;
	/**
	 * A whole number read with getInt, in whatever unit the service sends.
	 */
	private int duration;
	private int viewCount;
	/**
	 * Read with getDouble, so a whole number such as 4 is stored as 4.0.
	 */
	private double ratingAverage;
	private int ratersNumber;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getReference()
	{
		return reference;
	}

	public void setReference(String reference)
	{
		this.reference = reference;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public int getViewCount()
	{
		return viewCount;
	}

	public void setViewCount(int viewCount)
	{
		this.viewCount = viewCount;
	}

	public double getRatingAverage()
	{
		return ratingAverage;
	}

	public void setRatingAverage(double ratingAverage)
	{
		this.ratingAverage = ratingAverage;
	}

	public int getRatersNumber()
	{
		return ratersNumber;
	}

	public void setRatersNumber(int ratersNumber)
	{
		this.ratersNumber = ratersNumber;
	}
}
