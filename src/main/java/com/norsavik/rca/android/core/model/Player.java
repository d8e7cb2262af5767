package com.norsavik.rca.android.core.model;

/**
 * A member of the squad or its staff.
 */
public class Player
{
	/**
	 * Stored by ordinal: add new constants only at the end.
	 */
	public enum Position
	{
		GOALKEEPER, DEFENDER, MIDFIELDER, ATTACKER, STAFF
	}

	private long id;
	private String name;
	private String number;
	private Position position;
	private String pictureUrl;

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

	public Position getPosition()
	{
		return position;
	}

	public void setPosition(Position position)
	{
		this.position = position;
	}

	public String getPictureUrl()
	{
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl)
	{
		this.pictureUrl = pictureUrl;
	}
}
