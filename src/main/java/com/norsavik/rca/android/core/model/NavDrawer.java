package com.norsavik.rca.android.core.model;

/**
 * An entry of the navigation drawer. Entries sort by position.
 */
public abstract class NavDrawer implements Comparable<NavDrawer>
{
	private int position;
	private int labelResId;

	public NavDrawer(int position, int labelResId)
	{
		this.position = position;
		this.labelResId = labelResId;
	}

	/**
	 * 1 for an item, 0 for a section.
	 */
	public abstract int getNavDrawerType();

	public int getPosition()
	{
		return position;
	}

	public int getLabelResId()
	{
		return labelResId;
	}

	@Override
	public int compareTo(NavDrawer another)
	{
		return Integer.compare(getPosition(), another.getPosition());
	}
}
