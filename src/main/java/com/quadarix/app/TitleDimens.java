/*
 * Holds title layout margins, height, base width and bottom padding as mutable statics, each
 * rewritten in place by scaleDimens through ScreenScaler.scaleWidth.
 */
package com.quadarix.app;

//左侧标题布局
public class TitleDimens{
	public static int topMargin = 17;
	public static int bottomMargin = 23;
	
	public static int leftMargin = 18;
	public static int rightMargin = 23;
	
	public static int titleHeight = 16;
	
	/**
	 * Starts at the same 854 as ListDimens.baseWidth but is a separate field, scaled separately
	 * here.
	 */
	public static int baseWidth = 854;
	
	public static int bottomPadding = 23;
	
	static void scaleDimens(){
		topMargin = ScreenScaler.scaleWidth(topMargin);
		bottomMargin = ScreenScaler.scaleWidth(bottomMargin);
		
		leftMargin = ScreenScaler.scaleWidth(leftMargin);
		rightMargin =ScreenScaler.scaleWidth(rightMargin);
		
		titleHeight = ScreenScaler.scaleWidth(titleHeight);
		
		baseWidth = ScreenScaler.scaleWidth(baseWidth);
		
		bottomPadding = ScreenScaler.scaleWidth(bottomPadding);
	}
}
