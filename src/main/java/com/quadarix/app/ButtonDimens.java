/*
 * Holds menu button sizes, icon size and text size as mutable statics. scaleDimens rewrites each
 * field from its own current value, so ScreenScaler2.scaleAll calls it only once, behind its
 * isScaled flag.
 */
package com.quadarix.app;

//菜单选项
public class ButtonDimens{
	//菜单选项
	public static int buttonWidth = 248;
	public static int buttonHeight = 108;
	public static int buttonGap = 58;
	public static int buttonPadding = 58;	
	
	public static int iconSize = 32;
	
	public static float textSize = 30f;
	
	static void scaleDimens(){
		//菜单选项
		buttonWidth = ScreenScaler.scaleWidth(buttonWidth);
		buttonHeight = ScreenScaler.scaleWidth(buttonHeight);
		buttonGap = ScreenScaler.scaleWidth(buttonGap);
		buttonPadding = ScreenScaler.scaleWidth(buttonPadding);	
		
		iconSize = ScreenScaler.scaleWidth(iconSize);
		
		textSize = ScreenScaler.scaleFloat(textSize);
	}
}
