/*
 * Plain holder for one sliding menu row: a key used as the row tag, a label, an icon and a badge
 * count, where -1 shows " ? ".
 */
package app.Lordelix.AppServices;

import android.graphics.drawable.Drawable;

final class SlidingMenuItem 
{
    final SlidingMenuFragment fragment;
	
	public String key;
	public String label;
	public Drawable icon;
	public int count;
	
	public SlidingMenuItem(SlidingMenuFragment f, String k, String l, Drawable i, int c) 
	{
	   super();

	   fragment = f;
	   
	   key = k;
	   label = l;
	   icon = i;
	   count = c;
	}
}
