/*
 * Holds thumbnail position, sizes, padding, text and icon dimensions as mutable int statics, plus
 * two final ratios. scaleDimens rewrites each int field from its own current value through
 * ScreenScaler.scaleWidth, and ScreenScaler2.scaleAll calls it once.
 */
package com.quadarix.app;

public class ThumbDimens{
	public static int thumbTop = 282;
	
	public static int thumbWidth = 239;	
	public static int thumbDesignWidth = 238;	
	
	public static int thumbHeight = 148;
	public static int thumbDesignHeight = 220;
	
	public static int thumbBorder = 136;
	public static int thumbPadding = 22;
	public static int thumbGap = 23;
	
	public static int thumbTextTop = 31;	
	public static int thumbTextSize = 29;
	public static int thumbRadius = 23;
	
	public static int thumbIconWidth = 120;
	public static int thumbIconHeight = 31;
	public static int thumbIconGap = 120;
	
	/**
	 * Final ratios fixed at class initialization from unscaled fields, which scaleDimens does not
	 * change: scaleX = 238/220 ≈ 1.082 (thumbDesignWidth over thumbDesignHeight) and scaleY =
	 * 148/136 ≈ 1.088 (thumbHeight over thumbBorder).
	 */
	public final static float scaleX = (float)thumbDesignWidth/thumbDesignHeight;
	public final static float scaleY = (float)thumbHeight/thumbBorder;
	
	static void scaleDimens(){
		thumbTop = ScreenScaler.scaleWidth(thumbTop);
		
		thumbWidth = ScreenScaler.scaleWidth(thumbWidth);	
		thumbDesignWidth = ScreenScaler.scaleWidth(thumbDesignWidth);	
		
		thumbHeight = ScreenScaler.scaleWidth(thumbHeight);
		thumbDesignHeight = ScreenScaler.scaleWidth(thumbDesignHeight);
		
		thumbBorder = ScreenScaler.scaleWidth(thumbBorder);
		thumbPadding = ScreenScaler.scaleWidth(thumbPadding);
		thumbGap = ScreenScaler.scaleWidth(thumbGap);
		
		thumbTextTop = ScreenScaler.scaleWidth(thumbTextTop);	
		thumbTextSize = ScreenScaler.scaleWidth(thumbTextSize);
		thumbRadius = ScreenScaler.scaleWidth(thumbRadius);
		
		thumbIconWidth = ScreenScaler.scaleWidth(thumbIconWidth);
		thumbIconHeight = ScreenScaler.scaleWidth(thumbIconHeight);
		thumbIconGap = ScreenScaler.scaleWidth(thumbIconGap);
	}
}
