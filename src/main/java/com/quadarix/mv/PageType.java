package com.quadarix.mv;

/**
 * Tracks which view owns focus. Listeners reset it to TagImageListPage when focus returns to the
 * tag list.
 */
enum PageType {

	
	/*
	 * Tag List Page
	 */
	TagImageListPage,
	
	/*
	 * Poster Page
	 */
	ListPosterPage,
	
	/*
	 * MV Music Page
	 */
	MusicPage,
	
	/*
	 * Singer Page
	 */
	SingerPage,
	
	/*
	 * MV Page
	 */
	MvPage,
	
	/*
	 * 微电影 page
	 */
	ShortVideoPage,
	
	/*
	 * MyCollect page
	 */
	MyCollectPage,
	
	/*
	 * MvSubject page
	 */
	MvSubject
}
