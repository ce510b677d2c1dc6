package com.quadarix.mv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.quadarix.app.TimeTicker;

/**
 * Inflates every layout in R.layout, as the screens and views do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LayoutInflater inflater = LayoutInflater.from(context);
		// the time views of the play screen read the clock that StartActivity starts
		TimeTicker.init(context);
		for (Field f : R.layout.class.getFields()) {
			RelativeLayout parent = new RelativeLayout(context);
			// view_listposter_layout is a merge into its RelativeLayout host.
			inflater.inflate(f.getInt(null), parent, true);
			assertTrue(f.getName(), parent.getChildCount() > 0);
		}
		// VolumeControlView decodes this one as a bitmap.
		assertNotNull(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.volume_bg2)));
	}
}
