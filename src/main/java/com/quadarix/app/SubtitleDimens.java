/*
 * Holds subtitle box, design, font, margin and line sizes as mutable statics, rewritten in place
 * by scaleDimens through ScreenScaler.scaleWidth, plus two final ratios.
 */
package com.quadarix.app;

public class SubtitleDimens{
	public static int subtitleWidth = 282;
	public static int subtitleHeight = 235;
	
	public static int designWidth = 236;
	public static int designHeight = 148;
	
	public static int fontWidth = 222;
	public static int fontHeight = 138;
	
	public static int marginSmall = 23;
	public static int marginMedium = 23;
	
	public static int lineHeight = 30;
	public static int lineSpacing = 28;
	
	/**
	 * These are static final, so they are computed once at class initialization from the unscaled
	 * values and scaleDimens never updates them: scaleX = 236/222 ≈ 1.063 and scaleY = 148/138 ≈
	 * 1.072.
	 */
	public final static float scaleX = (float)designWidth/fontWidth;
	public final static float scaleY = (float)designHeight/fontHeight;
	
	static void scaleDimens(){
		subtitleWidth = ScreenScaler.scaleWidth(subtitleWidth);
		subtitleHeight = ScreenScaler.scaleWidth(subtitleHeight);
		
		designWidth = ScreenScaler.scaleWidth(designWidth);
		designHeight = ScreenScaler.scaleWidth(designHeight);
		
		fontWidth = ScreenScaler.scaleWidth(fontWidth);
		fontHeight = ScreenScaler.scaleWidth(fontHeight);
		
		marginSmall = ScreenScaler.scaleWidth(marginSmall);
		marginMedium = ScreenScaler.scaleWidth(marginMedium);
		
		lineHeight = ScreenScaler.scaleWidth(lineHeight);
		lineSpacing = ScreenScaler.scaleWidth(lineSpacing);
	}
	
}
