/*
 * Holds one icon width and height that scaleDimens passes through ScreenScaler.scaleWidth in
 * place.
 */
package com.quadarix.app;

//局部应用图标
public class IconDimens{
	public static int iconWidth = 157;
	public static int iconHeight = 48;
	
	static void scaleDimens(){
		iconWidth = ScreenScaler.scaleWidth(iconWidth);
		iconHeight = ScreenScaler.scaleWidth(iconHeight);
	}
}
