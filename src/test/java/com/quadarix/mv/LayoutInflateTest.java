package com.quadarix.mv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * Inflates every layout in R.layout, as the screens and views do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {

	/**
	 * Layouts holding view classes that do not compile yet (still excluded in pom.xml). Later
	 * issues remove a layout from this set once its classes build.
	 */
	static final Set<String> PENDING = new HashSet<String>(Arrays.asList(
		// ExitPageTimeView reads TimeTicker, which StartActivity starts.
		"activity_vodplay",
		"mv_pop_view",
		"search_page_layout"
	));

	@Test
	public void everyLayoutInflates() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LayoutInflater inflater = LayoutInflater.from(context);
		int count = 0;
		for (Field f : R.layout.class.getFields()) {
			if (PENDING.contains(f.getName()))
				continue;
			RelativeLayout parent = new RelativeLayout(context);
			// view_listposter_layout is a merge into its RelativeLayout host.
			inflater.inflate(f.getInt(null), parent, true);
			assertTrue(f.getName(), parent.getChildCount() > 0);
			count++;
		}
		assertTrue(count > 0);
		// VolumeControlView decodes this one as a bitmap.
		assertNotNull(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.volume_bg2)));
	}
}
