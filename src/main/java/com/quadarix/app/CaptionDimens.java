/*
 * Holds item, icon, gap and text sizes as mutable statics. scaleDimens replaces each int with
 * ScreenScaler.scaleWidth of its current value and the text size with ScreenScaler.scaleFloat.
 */
package com.quadarix.app;

public class CaptionDimens{
	public static int itemWidth = 124;
	public static int itemHeight = 40;
	public static int iconWidth = 26;
	public static int iconHeight = 20;
	
	public static int iconGap = 12;
	
	public static float textSize = 22f;
	
	static void scaleDimens(){
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		iconWidth = ScreenScaler.scaleWidth(iconWidth);
		iconHeight = ScreenScaler.scaleWidth(iconHeight);
		
		iconGap = ScreenScaler.scaleWidth(iconGap);
		
		textSize = ScreenScaler.scaleFloat(textSize);
	}
}
