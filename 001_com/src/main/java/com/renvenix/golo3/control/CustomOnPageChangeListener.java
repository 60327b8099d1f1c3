/*
 * Page-change events that SlidingAroundableActivity relays from its pager to subclasses.
 */
package com.renvenix.golo3.control;

public interface CustomOnPageChangeListener{
	public void onPageScrollStateChanged(int state);
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);
	public void onPageSelected(int position);
}
