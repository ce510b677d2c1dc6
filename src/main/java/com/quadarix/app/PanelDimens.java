/*
 * Holds popup panel positions, sizes, insets and offsets as mutable int statics, and scaleDimens
 * rewrites each one through ScreenScaler.scaleWidth. Every field is an int, including the two
 * negative shifts, which go through the same call as the positive values.
 */
package com.quadarix.app;

//弹出面板
public class PanelDimens{
	//弹出面板
	public static int panelTop = 282;
	
	public static int panelWidth = 239;
	public static int panelHeight = 222;
	
	public static int panelInset = 13;
	public static int panelGap = 240;
	public static int panelRowHeight = 150;
	
	public static int panelPadding = 23;
	public static int panelLeft = 448;
	
	public static int panelScreenWidth = 1121;
	public static int panelBorder = 15;
	
	public static int panelInnerWidth = 239;
	public static int panelInnerHeight = 427;
	
	public static int panelOffsetY = 296;
	public static int panelOffsetX = 207;
	
	/**
	 * These start negative; how the sign comes through scaling depends on ScreenScaler.scaleWidth.
	 */
	public static int panelShiftX = -7;
	public static int panelShiftY = -6;
	
	/**
	 * Each assignment reads the field's current value, so a second call would scale numbers that
	 * are already scaled. ScreenScaler2.scaleAll's flag keeps it to one call.
	 */
	static void scaleDimens(){
		//弹出面板
		panelTop = ScreenScaler.scaleWidth(panelTop);
		
		panelWidth = ScreenScaler.scaleWidth(panelWidth);
		panelHeight = ScreenScaler.scaleWidth(panelHeight);
		
		panelInset = ScreenScaler.scaleWidth(panelInset);
		panelGap = ScreenScaler.scaleWidth(panelGap);
		panelRowHeight = ScreenScaler.scaleWidth(panelRowHeight);
		
		panelPadding = ScreenScaler.scaleWidth(panelPadding);
		panelLeft = ScreenScaler.scaleWidth(panelLeft);
		
		panelScreenWidth = ScreenScaler.scaleWidth(panelScreenWidth);
		panelBorder = ScreenScaler.scaleWidth(panelBorder);
		
		panelInnerWidth = ScreenScaler.scaleWidth(panelInnerWidth);
		panelInnerHeight = ScreenScaler.scaleWidth(panelInnerHeight);
		
		panelOffsetY = ScreenScaler.scaleWidth(panelOffsetY);
		panelOffsetX = ScreenScaler.scaleWidth(panelOffsetX);
		
		panelShiftX = ScreenScaler.scaleWidth(panelShiftX);
		panelShiftY = ScreenScaler.scaleWidth(panelShiftY);
	}
}
