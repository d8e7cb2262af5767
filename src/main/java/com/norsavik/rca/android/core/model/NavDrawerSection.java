package com.norsavik.rca.android.core.model;

/**
 * A drawer label heading the items that follow it.
 */
public class NavDrawerSection extends NavDrawer
{
	public NavDrawerSection(int position, int labelResId)
	{
		super(position, labelResId);
	}

	@Override
	public int getNavDrawerType()
	{
		return 0;
	}
}
