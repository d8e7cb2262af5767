/*
 * A drawer entry that carries two drawable resources and the class of the screen it leads to. It
 * reports type 1, so code that switches on getNavDrawerType can tell it from a section, which
 * reports 0.
 */
package com.norsavik.rca.android.core.model;

/**
 * A drawer entry that opens the target screen.
 */
public class NavDrawerItem extends NavDrawer
{
	private int drawableResId;
	private int drawableSliderResId;
	private Class<?> target;

	public NavDrawerItem(int position, int labelResId, int drawableResId, int drawableSliderResId, Class<?> target)
	{
		super(position, labelResId);
		this.drawableResId = drawableResId;
		this.drawableSliderResId = drawableSliderResId;
		this.target = target;
	}

	@Override
	public int getNavDrawerType()
	{
		return 1;
	}

	public int getDrawableSliderResId()
	{
		return drawableSliderResId;
	}

	public Class<?> getTarget()
	{
		return target;
	}
}
