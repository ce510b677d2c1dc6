/*
 * Shows a score both as text and as a bar whose width is proportional to the score out of 10, and
 * stays hidden until a score is set. setScore normalises the string, writes the text, then resizes
 * the bar through setScoreValue; a null score, or any exception while setting text or parsing,
 * hides the whole inflated layout.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.mv.R;

public class ExitPagePosterScoreView extends AbsoluteLayout {
	protected ScreenScaler scaleHelper = ScreenScaler
			.getInstance(getContext());
	private static int maxBarWidth = 102;
	private View rootView;
	private TextView scoreText;
	private View scoreImg;
	
	public ExitPagePosterScoreView(Context context) {
		super(context);
		initViews();
	}

	public ExitPagePosterScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_exit_page_poster_score, this, true);
		scoreText = (TextView)rootView.findViewById(R.id.view_exit_page_poster_score_text);
		scoreImg = rootView.findViewById(R.id.view_exit_page_poster_score_img);
		
		rootView.setVisibility(View.INVISIBLE);
	}	
	
	private void setScoreValue(float value) {
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)scoreImg.getLayoutParams();
		// The width is scaled against 10: a value of 7.5 gives 102 * 7.5 / 10 = 76.5, cut to 76
		// px, and values above 10 give a bar wider than 102.
		params.width = (int)(maxBarWidth * value / 10);
		scoreImg.setLayoutParams(params);		
	}
	
	public void setScore(String score) {
		if(score == null) {
			rootView.setVisibility(View.INVISIBLE);
			return;
		}

		// A single character such as "8" becomes "8.0", and "0" becomes "0.0", which the next
		// check then replaces.
		if(score.length() == 1) {  //如果为int，增加一个小数点
			score = score + ".0";
		}		
		
		// An empty string has length 0, so the step above leaves it alone and isEmpty turns it
		// into "6.0" here, like "0.0".
		if(score.equals("0.0") || TextUtils.isEmpty(score)) {
			score = "6.0";
		}
		
		try {
			scoreText.setText(score);
			setScoreValue(Float.parseFloat(score));
			rootView.setVisibility(View.VISIBLE);
		} catch(Exception ex) {
			rootView.setVisibility(View.INVISIBLE);
		}
	}

}
