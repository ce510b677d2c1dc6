/*
 * Holds sizes for an outer grid of posters as mutable int statics: poster widths and heights, cell
 * size, grid width, gap and offset, a single-column strip and thumbnails. scaleDimens overwrites
 * every field with ScreenScaler.scaleWidth of its current value, and heights go through the same
 * scaleWidth call as widths. ScreenScaler2.scaleAll runs it once, behind its isScaled flag.
 */
package com.quadarix.app;

//外部宫格海报列表
public class PosterLargeDimens{
	//海报	
	public static int posterWidth = 166;
	public static int posterWidthWide = 252;
	
	public static int posterHeightTall = 352;
	public static int posterHeight = 264;
	
	public static int posterInset = 170;
	
	public static int posterCellWidth = 220;
	public static int posterCellHeight = 308;
	
	/**
	 * posterInset and posterInsetSmall both start at 170 but are separate fields, so one can be
	 * changed without touching the other.
	 */
	public static int posterHeightLarge = 325;
	public static int posterHeightMid = 235;
	
	public static int posterInsetSmall = 170;
	
	//宫格
	public static int gridWidth = 1121;
	public static int gridGap = 15;
	public static int gridOffset = 72;
	
	//单列海报
	public static int stripHeight = 338;
	public static int stripWidth = 356;
	
	//缩略图
	public static int thumbWidth = 228;
	public static int thumbHeight = 168;
	
	public static int thumbHeightLarge = 300;
	public static int thumbWidthLarge = 352;
	
	public static int thumbHeightMid = 265;
	
	/**
	 * No field here is derived from another, so the order of these assignments has no effect on
	 * the results.
	 */
	static void scaleDimens(){
		//海报	
		posterWidth = ScreenScaler.scaleWidth(posterWidth);
		posterWidthWide = ScreenScaler.scaleWidth(posterWidthWide);
		
		posterHeightTall = ScreenScaler.scaleWidth(posterHeightTall);
		posterHeight = ScreenScaler.scaleWidth(posterHeight);
		
		posterInset = ScreenScaler.scaleWidth(posterInset);
		
		posterCellWidth = ScreenScaler.scaleWidth(posterCellWidth);
		posterCellHeight = ScreenScaler.scaleWidth(posterCellHeight);
		
		posterHeightLarge = ScreenScaler.scaleWidth(posterHeightLarge);
		posterHeightMid = ScreenScaler.scaleWidth(posterHeightMid);
		
		posterInsetSmall = ScreenScaler.scaleWidth(posterInsetSmall);
		
		//宫格
		gridWidth = ScreenScaler.scaleWidth(gridWidth);
		gridGap = ScreenScaler.scaleWidth(gridGap);
		gridOffset = ScreenScaler.scaleWidth(gridOffset);
		
		//单列海报
		stripHeight = ScreenScaler.scaleWidth(stripHeight);
		stripWidth = ScreenScaler.scaleWidth(stripWidth);
		
		//缩略图
		thumbWidth = ScreenScaler.scaleWidth(thumbWidth);
		thumbHeight = ScreenScaler.scaleWidth(thumbHeight);
		
		thumbHeightLarge = ScreenScaler.scaleWidth(thumbHeightLarge);
		thumbWidthLarge = ScreenScaler.scaleWidth(thumbWidthLarge);
		
		thumbHeightMid = ScreenScaler.scaleWidth(thumbHeightMid);
	}
}
