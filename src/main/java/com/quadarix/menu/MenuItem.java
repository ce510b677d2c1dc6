/*
 * Plain data for one main-menu row: title, icon ids, an optional info line with icon, and an
 * optional submenu adapter.
 */
package com.quadarix.menu;

import android.widget.BaseAdapter;

/**
 * 主菜单条目
 * */
public class MenuItem{
	
	public String title;
	public int iconRes;
	public int selectedIconRes;

	//显示菜单条目的信息
	public String info;
	public int infoIconRes;
	
	//支持子条目
	public BaseAdapter subAdapter;
	
	public int order = 0;
}
