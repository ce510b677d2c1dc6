/*
 * Holds list item sizes, gaps, paddings and text sizes as mutable statics, with one field derived
 * from the others. scaleDimens passes every field through ScreenScaler, the ints through
 * scaleWidth and the two floats through scaleFloat, and overwrites the starting values.
 */
package com.quadarix.app;

//列表控件
public class ListDimens{
	public static int baseWidth = 854;
	
	public static int gapSmall = 10;
	public static int itemPaddingTop = 18;
	
	public static int itemPaddingLeft = 0;
	public static int itemPadding = 18;
	
	public static int itemHeight = 54;
	public static int itemWidth = 54;
	public static int iconMargin = 8; 
	public static int textSizeSmall = 12;
	
	public static int gapLarge = 10;
	public static int textSizeMedium = 12;
	
	/**
	 * Computed once at class load from the unscaled fields: 854 - 8 - 10 - 54 - 10 = 772.
	 * scaleDimens then scales this 772 on its own and does not recompute it from the scaled parts.
	 */
	public static int contentWidth = baseWidth - iconMargin - gapLarge - itemHeight - gapSmall;
	public static int maxLines = 6;
	
	public static float textSizeLarge = 24;
	public static float textSizeCaption = 20;
	
	static void scaleDimens(){
		baseWidth = ScreenScaler.scaleWidth(baseWidth);
		
		gapSmall = ScreenScaler.scaleWidth(gapSmall);
		itemPaddingTop = ScreenScaler.scaleWidth(itemPaddingTop);
		
		itemPaddingLeft = ScreenScaler.scaleWidth(itemPaddingLeft);
		itemPadding = ScreenScaler.scaleWidth(itemPadding);
		
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		iconMargin = ScreenScaler.scaleWidth(iconMargin); 
		textSizeSmall = ScreenScaler.scaleWidth(textSizeSmall);
		
		gapLarge = ScreenScaler.scaleWidth(gapLarge);
		textSizeMedium = ScreenScaler.scaleWidth(textSizeMedium);
		
		contentWidth = ScreenScaler.scaleWidth(contentWidth);
		maxLines = ScreenScaler.scaleWidth(maxLines);
		
		textSizeLarge = ScreenScaler.scaleFloat(textSizeLarge);
		textSizeCaption = ScreenScaler.scaleFloat(textSizeCaption);
	}
}
