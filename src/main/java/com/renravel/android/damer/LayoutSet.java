package com.renravel.android.damer;

/**
 * Resource ids: the main raw container, the menu background drawable and the raw skin containers
 * (blackwhite, leather, marble, wood, carton).
 */
public final class LayoutSet
{
	public final int resourceId, imageSetId, layout2100, layout2300, layout2400, layout2500, layout2600;

	public LayoutSet(int resourceId, int imageSetId, int layout2100, int layout2300, int layout2400, int layout2500,
			int layout2600)
	{
		this.resourceId = resourceId;
		this.imageSetId = imageSetId;
		this.layout2100 = layout2100;
		this.layout2300 = layout2300;
		this.layout2400 = layout2400;
		this.layout2500 = layout2500;
		this.layout2600 = layout2600;
	}
}
