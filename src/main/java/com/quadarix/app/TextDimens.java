/*
 * Holds item, icon, gap and text sizes as mutable statics, rewritten in place by scaleDimens
 * through ScreenScaler.scaleWidth and scaleFloat.
 */
package com.quadarix.app;

public class TextDimens{
	public static int itemWidth = 134;
	public static int itemHeight = 50;
	public static int iconWidth = 32;
	public static int iconHeight = 32;
	
	public static int iconGap = 10;
	
	public static float textSize = 36f;
	
	static void scaleDimens(){
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		iconWidth = ScreenScaler.scaleWidth(iconWidth);
		iconHeight = ScreenScaler.scaleWidth(iconHeight);
		
		iconGap = ScreenScaler.scaleWidth(iconGap);
		
		textSize = ScreenScaler.scaleFloat(textSize);
	}
}
