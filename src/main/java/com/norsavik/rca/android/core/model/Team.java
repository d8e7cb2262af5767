/*
 * Groups players into five lists that the team loader fills by position. The getters hand out the
 * live lists, so a caller that adds or removes players changes the team itself.
 */
package com.norsavik.rca.android.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The squad grouped by position. Each list starts empty and is filled in place.
 */
public class Team
{
	private List<Player> goalkeepers = new ArrayList<Player>();
	private List<Player> defenders = new ArrayList<Player>();
	private List<Player> midfielders = new ArrayList<Player>();
	private List<Player> attackers = new ArrayList<Player>();
	private List<Player> staff = new ArrayList<Player>();

	public List<Player> getGoalkeepers()
	{
		return goalkeepers;
	}

	public List<Player> getDefenders()
	{
		return defenders;
	}

	public List<Player> getMidfielders()
	{
		return midfielders;
	}

	public List<Player> getAttackers()
	{
		return attackers;
	}

	public List<Player> getStaff()
	{
		return staff;
	}
}
