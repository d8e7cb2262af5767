/*
 * Holds one team's standing as sent by the web service: rank, name, image address, points, games
 * played, won, drawn and lost, and goal difference. Values are stored as given. Nothing checks
 * that won, drawn and lost add up to played, or that points match them.
 */
package com.norsavik.rca.android.core.model;

/**
 * One team's row of the league table.
 */
public class Ranking
{
	/**
	 * The ranking loader never sets it; it stays 0.
	 */
	private long id;
	private int rank;
	private String team;
	private String teamImgUrl;
	private int points;
	private int gamesPlayed;
	private int gamesWon;
	private int gamesDraw;
	private int gamesLost;
	/**
	 * A signed difference: for example, 30 scored and 34 conceded gives -4.
	 */
	private int goalsDelta;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public int getRank()
	{
		return rank;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public String getTeam()
	{
		return team;
	}

	public void setTeam(String team)
	{
		this.team = team;
	}

	public String getTeamImgUrl()
	{
		return teamImgUrl;
	}

	public void setTeamImgUrl(String teamImgUrl)
	{
		this.teamImgUrl = teamImgUrl;
	}

	public int getPoints()
	{
		return points;
	}

	public void setPoints(int points)
	{
		this.points = points;
	}

	public int getGamesPlayed()
	{
		return gamesPlayed;
	}

	public void setGamesPlayed(int gamesPlayed)
	{
		this.gamesPlayed = gamesPlayed;
	}

	public int getGamesWon()
	{
		return gamesWon;
	}

	public void setGamesWon(int gamesWon)
	{
		this.gamesWon = gamesWon;
	}

	public int getGamesDraw()
	{
		return gamesDraw;
	}

	public void setGamesDraw(int gamesDraw)
	{
		this.gamesDraw = gamesDraw;
	}

	public int getGamesLost()
	{
		return gamesLost;
	}

	public void setGamesLost(int gamesLost)
	{
		this.gamesLost = gamesLost;
	}

	public int getGoalsDelta()
	{
		return goalsDelta;
	}

	public void setGoalsDelta(int goalsDelta)
	{
		this.goalsDelta = goalsDelta;
	}
}
