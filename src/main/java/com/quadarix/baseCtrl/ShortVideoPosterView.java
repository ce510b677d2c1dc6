/*
 * Poster tile built from an inflated layout holding an image, a title, normal and focused cover
 * overlays, a station icon and a duration label that stays invisible. There are two ways to change
 * its state. setPosterState applies the covers, the title color and the poster layout at once,
 * with no animation. setFocus changes only the poster layout and starts a 100 ms scale animation.
 * The poster listeners then swap the covers and the title color at that animation's start and end.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.SubtitleDimens;
import com.quadarix.app.TerminalHelper;
import com.quadarix.mv.R;

public class ShortVideoPosterView extends LinearLayout {
	private ImageLoadView					poster;
	/**
	 * title and the two covers are package-private so the poster focus listeners can change them
	 * directly.
	 */
	TextView								title;
	View									coverNormal;
	View									coverFocused;
	private ImageView						station;
	private TextView						duration;

	private Animation						focusInAnimation;
	private Animation						focusOutAnimation;

	/**
	 * The listeners are created in field initializers, which run before the constructor body calls
	 * initViews. They therefore already exist when initAnimations attaches them.
	 */
	private Animation.AnimationListener	focusInListener		= new PosterFocusInListener(this);

	private Animation.AnimationListener	focusOutListener	= new PosterFocusOutListener(this);
	
	/**
	 * Holds the last value passed to setFocus; setPosterState does not update it.
	 */
	private boolean						focused;

	public ShortVideoPosterView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null root, the layout's own root params from XML are discarded, so the params
		// given to addView below decide its size.
		View layout = inflater.inflate(R.layout.view_exit_short_video_poster, null);

		// 标题等
		poster = (ImageLoadView) layout.findViewById(R.id.view_exit_short_video_poster_pic);
		title = (TextView) layout.findViewById(R.id.view_exit_short_video_poster_title);
		coverNormal = layout.findViewById(R.id.view_exit_short_video_poster_cover_normal);
		coverFocused = layout.findViewById(R.id.view_exit_short_video_poster_cover_focused);
		station = (ImageView) layout.findViewById(R.id.view_exit_short_video_poster_station);
		duration = (TextView) layout.findViewById(R.id.view_exit_short_video_poster_duration);
		// 隐藏时长
		duration.setVisibility(View.INVISIBLE);

		// The inflated layout and the tile itself share the same size from SubtitleDimens.
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(SubtitleDimens.subtitleWidth, SubtitleDimens.subtitleHeight);
		addView(layout, rlp);

		initAnimations();
	}

	final int getTitleColor(boolean focused) {
		if (focused) {
			return getContext().getResources().getColor(R.color.exit_page_poster_title_focused);
		} else {
			return getContext().getResources().getColor(R.color.exit_page_poster_title_normal);
		}
	}

	private void initAnimations() {
		// Scaling runs from 1/scaleX of the size just applied up to full size. The pivot is in
		// absolute pixels at the center of the design size. Example: with scaleX 1.25, the poster
		// starts at 0.8 of its enlarged size and grows to 1.
		focusInAnimation = new ScaleAnimation(1.0f / SubtitleDimens.scaleX, 1.0f, 1.0f / SubtitleDimens.scaleY, 1.0f, SubtitleDimens.designWidth / 2, SubtitleDimens.designHeight / 2);
		focusInAnimation.setDuration(100);
		focusInAnimation.setAnimationListener(focusInListener);

		// Scaling runs from scaleX times the size just applied down to full size, pivoting at the
		// center of the font size. The poster appears to shrink from its enlarged look to its
		// normal size.
		focusOutAnimation = new ScaleAnimation(SubtitleDimens.scaleX, 1.0f, SubtitleDimens.scaleY, 1.0f, SubtitleDimens.fontWidth / 2, SubtitleDimens.fontHeight / 2);
		focusOutAnimation.setDuration(100);
		focusOutAnimation.setAnimationListener(focusOutListener);
	}

	public void bind(String url, String posterName, String name, String site, String time) {
		// The placeholder resource is chosen by TerminalHelper from posterName and is shown while
		// the url loads.
		poster.setSrcWithPlaceholder(url, TerminalHelper.getPosterResId(posterName));

		// The title text goes through TerminalHelper.wrapText with fixed numeric arguments before
		// it is shown.
		title.setText(TerminalHelper.wrapText(name, 24.0f, 222.0f, 2));
		duration.setText(time);
	}

	 /**
	  * Sets the state at once with no animation, so it suits the initial state and reused tiles.
	  * It leaves the stored focused flag unchanged.
	  */
	 public void setPosterState(boolean focused) {
	      title.setTextColor(getTitleColor(focused));
	      if (focused) {
	    	  coverNormal.setVisibility(View.INVISIBLE);
	    	  coverFocused.setVisibility(View.VISIBLE);
	          // Focused state uses the design size at offsets marginSmall and marginMedium. The
	          // unfocused branch below uses the font size at offsets lineHeight and lineSpacing.
	          poster.setLayoutParams(new AbsoluteLayout.LayoutParams(SubtitleDimens.designWidth, 
	              SubtitleDimens.designHeight, SubtitleDimens.marginSmall, 
	              SubtitleDimens.marginMedium));
	      } else {
	    	  coverNormal.setVisibility(View.VISIBLE);
	    	  coverFocused.setVisibility(View.INVISIBLE);
	          poster.setLayoutParams(new AbsoluteLayout.LayoutParams(SubtitleDimens.fontWidth, 
	              SubtitleDimens.fontHeight, SubtitleDimens.lineHeight, 
	              SubtitleDimens.lineSpacing));
	      }
	  }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The tile's size is forced to subtitleWidth and subtitleHeight, whatever the parent
		// allows.
		setMeasuredDimension(SubtitleDimens.subtitleWidth, SubtitleDimens.subtitleHeight);
	}

	/**
	 * The final layout is applied first, then the scale animation starts from the other state's
	 * apparent size. Cover and title changes are left to the animation listeners. A call made
	 * while an animation runs replaces it on the poster.
	 */
	public void setFocus(boolean focused) {
		this.focused = focused;
	      if (this.focused) {
	          poster.setLayoutParams(new AbsoluteLayout.LayoutParams(
	              SubtitleDimens.designWidth, SubtitleDimens.designHeight, 
	              SubtitleDimens.marginSmall, SubtitleDimens.marginMedium));
	          poster.startAnimation(focusInAnimation);
	      } else {
	          poster.setLayoutParams(new AbsoluteLayout.LayoutParams(SubtitleDimens.fontWidth, 
	              SubtitleDimens.fontHeight, SubtitleDimens.lineHeight, 
	              SubtitleDimens.lineSpacing));
	          poster.startAnimation(focusOutAnimation);
	      }
	}
}
