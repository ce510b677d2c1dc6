/*
 * Scales the base screen size and then all eleven dimension classes in one pass, guarded by a
 * static flag.
 */
package com.quadarix.app;

public class ScreenScaler2
{
	public static int screenWidth   = 1280;
	public static int screenHeight  = 720;
	
	private static boolean isScaled = false;
	
	public static void scaleAll(){
		// The flag is set before any scaling, so a repeat call returns at once and no
		// self-rewriting field is scaled twice.
		if(isScaled){
			return;
		}
		else{
			isScaled = true;
		}
		
		//屏幕分辨率
		screenWidth = ScreenScaler.scaleWidth(screenWidth);
		screenHeight = ScreenScaler.scaleWidth(screenHeight);
		
		TextDimens.scaleDimens();
		PosterLargeDimens.scaleDimens();
		PosterMediumDimens.scaleDimens();
		ButtonDimens.scaleDimens();
		CaptionDimens.scaleDimens();
		SubtitleDimens.scaleDimens();
		
		PanelDimens.scaleDimens();
		ThumbDimens.scaleDimens();
		
		IconDimens.scaleDimens();
		
		ListDimens.scaleDimens();
		TitleDimens.scaleDimens();
	}
}
