package com.quadarix.mv;

import android.app.Application;
import android.graphics.Bitmap;

import com.b.a.a.b.a.d;
import com.b.a.b.e_2;
import com.b.a.b.f;
import com.b.a.b.g;
import com.b.a.b.h;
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

	    
	    // The same drawable id is handed to three of the option setters below, so all three image
	    // slots use this one poster.
	    int rId = R.drawable.default_poster_movie;
	    e_2 options = 
	    	new e_2()
			.a(true)
			.b(true)
			.a(rId)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.EXACTLY)
			.c(rId)
			.b(rId)
			;

	    // The literal 5 * 1024 * 1024 below equals 5,242,880.
	    g config = new h(getApplicationContext())
			.a()
			.a(new d())
			.a(options.a())
			.a(5 * 1024 * 1024)
			.b();
	    f.a().a(config);
	    
	   
	    SoundHelper.getInstance(this);
	    
		/**
		 * 缩放参数
		 */
		ScreenScaler.getInstance(this);
	  }  
}
