/*
 * Holds one game of the schedule: competition, date, time, and both teams with their image
 * addresses, all filled by the schedule loader through the setters. No value is checked.
 */
package com.norsavik.rca.android.core.model;

import java.io.Serializable;

/**
 * A scheduled game. Date and time are display text.
 */
public class Game implements Serializable
{
	/**
	 * With a fixed serial version, a stored or passed instance still reads back after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The schedule loader never sets it, so games it returns have id 0.
	 */
	private long id;
	private String competition;
	private String date;
	private String time;
	private String teamOne;
	private String teamOneImgUrl;
	private String teamTwo;
	private String teamTwoImgUrl;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getCompetition()
	{
		return competition;
	}

	public void setCompetition(String competition)
	{
		this.competition = competition;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getTeamOne()
	{
		return teamOne;
	}

	public void setTeamOne(String teamOne)
	{
		this.teamOne = teamOne;
	}

	public String getTeamOneImgUrl()
	{
		return teamOneImgUrl;
	}

	public void setTeamOneImgUrl(String teamOneImgUrl)
	{
		this.teamOneImgUrl = teamOneImgUrl;
	}

	public String getTeamTwo()
	{
		return teamTwo;
	}

	public void setTeamTwo(String teamTwo)
	{
		this.teamTwo = teamTwo;
	}

	public String getTeamTwoImgUrl()
	{
		return teamTwoImgUrl;
	}

	public void setTeamTwoImgUrl(String teamTwoImgUrl)
	{
		this.teamTwoImgUrl = teamTwoImgUrl;
	}
}
