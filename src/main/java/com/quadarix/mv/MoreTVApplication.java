/*
 * Sets up process-wide services when the app starts: it logs the start, initializes activity
 * tracking, configures the shared image loader, then creates the sound and screen-scaling
 * singletons. Screens use these later, so the image loader has to be initialized here before any
 * image is displayed.
 */
package com.quadarix.mv;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.app.ActivityTracker;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.SoundHelper;
import com.quadarix.app.UploadLogger;

public class MoreTVApplication extends Application{

	
	  @Override  
	  public void onCreate() {  
	    super.onCreate();
	    
	    UploadLogger.logInfo("tag1","MoreTVApplication create----------");
	    
	    ActivityTracker.init(this);

	    
	    // One placeholder poster is shown while loading, on failure and for an empty URI; RGB_565
	    // stores two bytes per pixel instead of four.
	    int rId = R.drawable.default_poster_movie;
	    DisplayImageOptions.Builder options = 
	    	new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(rId)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnFail(rId)
			.showImageForEmptyUri(rId)
			;

	    // Each image is kept in memory at one size only, in a weak-reference cache, and the disk
	    // cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new WeakMemoryCache())
			.defaultDisplayImageOptions(options.build())
			.diskCacheSize(5 * 1024 * 1024)
			.build();
	    ImageLoader.getInstance().init(config);
	    
	   
	    SoundHelper.getInstance(this);
	    
		/**
		 * 缩放参数
		 */
		ScreenScaler.getInstance(this);
	  }  
}
