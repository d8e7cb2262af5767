/*
 * Holds one title entry read from the web service: name, count text, summary, and logo and image
 * addresses. Each value is copied in unchanged through the setters.
 */
package com.norsavik.rca.android.core.model;

/**
 * A title won by the club; number is display text.
 */
public class Prize
{
	/**
	 * The prizes loader never sets it, so every prize it returns has id 0.
	 */
	private long id;
	private String name;
	private String number;
	private String summary;
	private String logoUrl;
	private String imageUrl;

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

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}
