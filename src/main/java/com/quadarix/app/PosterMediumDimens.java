/*
 * Holds poster, grid, strip and thumbnail sizes for a middle grid as mutable int statics. It uses
 * the same field names as PosterLargeDimens with different starting numbers. scaleDimens
 * overwrites each field in place with ScreenScaler.scaleWidth of its current value, heights
 * included, and ScreenScaler2.scaleAll calls it once.
 */
package com.quadarix.app;

//中部宫格海报列表
public class PosterMediumDimens{
	//海报	
	public static int posterWidth = 236;
	public static int posterWidthWide = 148;
	
	public static int posterHeightTall = 290;
	public static int posterHeight = 319;
	
	public static int posterInset = 235;
	
	public static int posterCellWidth = 282;
	public static int posterCellHeight = 194;
	
	public static int posterHeightLarge = 267;
	public static int posterHeightMid = 296;
	
	public static int posterInsetSmall = 235;
	
	//宫格
	public static int gridWidth = 1121;
	public static int gridGap = 15;
	public static int gridOffset = 46;
	
	//单列海报
	public static int stripHeight = 336;
	public static int stripWidth = 300;
	
	//缩略图
	public static int thumbWidth = 266;
	public static int thumbHeight = 282;
	
	public static int thumbHeightLarge = 235;
	public static int thumbWidthLarge = 267;
	
	public static int thumbHeightMid = 296;
	
	/**
	 * Each line rewrites a field from its own value, so a repeat call would scale twice. No field
	 * is derived from another, so order is free.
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
