/*
 * A poster tile with an image, a title and overlay views whose visibility follows two flags,
 * focused and playing. bind loads the poster and title, and setState sets both flags; each
 * repaints at once through refreshVisibility. setFocus changes only focused: it resizes the image
 * and plays a 300 ms scale animation, plus a horizontal slide of the playing icon when playing.
 * ScaleInListener and ScaleOutListener then swap the covers, title colour and play button, which
 * is why those views are package-visible.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.IconDimens;
import com.quadarix.app.TerminalHelper;
import com.quadarix.app.ThumbDimens;
import com.quadarix.mv.R;

public class ShortPausePosterView extends LinearLayout {
	private ImageLoadView posterImage;
	View normalCover;
	View focusedCover;
	View playingCover;
	View playButton;
	private View playingIcon;
	TextView titleText;
	
	private boolean focused;
	boolean playing;
	
	private Animation scaleInAnimation;
	private Animation scaleOutAnimation;
	private Animation translateInAnimation;
	private Animation translateOutAnimation;
	
	private String posterUrl;
	private String titleValue;
	
	/**
	 * Created in field initializers, which run before the constructor calls initView, so
	 * initAnimations can attach them.
	 */
	private Animation.AnimationListener scaleInListener = new ScaleInListener(this);

	private Animation.AnimationListener scaleOutListener = new ScaleOutListener(this);

	public ShortPausePosterView(Context context){
		super(context);
		initView();
	}
	
	/** 初始化各个基本view */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent, then added below with fixed params built from ThumbDimens.
		View posterView = inflater.inflate(
				R.layout.view_short_pause_poster, null);

		this.posterImage = (ImageLoadView) posterView
				.findViewById(R.id.view_short_pause_poster_img);

		this.normalCover = posterView
				.findViewById(R.id.view_short_pause_poster_cover_normal);
		this.focusedCover = posterView
				.findViewById(R.id.view_short_pause_poster_cover_focused);
		this.playingCover = posterView
				.findViewById(R.id.view_short_pause_poster_cover_playing);
		this.playButton = posterView
				.findViewById(R.id.view_short_pause_poster_play);
		this.playingIcon = posterView
				.findViewById(R.id.view_short_pause_poster_playing);

		this.titleText = (TextView) posterView
				.findViewById(R.id.view_short_pause_poster_title);

		this.focused = false;
		this.playing = false;

		// Both flags are false here, so only the normal cover shows and the title is dimmed.
		refreshVisibility();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ThumbDimens.thumbTop, ThumbDimens.thumbWidth);

		addView(posterView, layoutParams);

		initAnimations();
	}
	
	/** 初始化动画 */
	private void initAnimations() {
		// 放大动画
		scaleInAnimation = new ScaleAnimation(1.0f / ThumbDimens.scaleX, 1.0f,
				1.0f / ThumbDimens.scaleY, 1.0f,
				ThumbDimens.thumbDesignWidth / 2,
				ThumbDimens.thumbHeight / 2);

		// Starts at 1/scaleX of the focused size and grows to full size, pivoting on the centre of
		// the focused size. With a scaleX of 1.25 it would start at 0.8.
		scaleInAnimation.setDuration(300);
		scaleInAnimation.setAnimationListener(scaleInListener);

		scaleOutAnimation = new ScaleAnimation(ThumbDimens.scaleX, 1.0f,
				ThumbDimens.scaleY, 1.0f,
				ThumbDimens.thumbDesignHeight / 2,
				ThumbDimens.thumbBorder / 2);

		// Starts at scaleX times the unfocused size and shrinks to full size, pivoting on that
		// size's centre. With scaleX 1.25 it would begin 1.25 times larger.
		scaleOutAnimation.setDuration(300);
		scaleOutAnimation.setAnimationListener(scaleOutListener);

		// 移动动画 只在水平方向移动
		translateInAnimation = new TranslateAnimation(ThumbDimens.thumbIconHeight
				- ThumbDimens.thumbRadius, 0, 0, 0);

		// The starting offset of thumbIconHeight - thumbRadius places the icon at its unfocused x,
		// from which it slides to its focused x of thumbRadius.
		translateInAnimation.setDuration(300);

		translateOutAnimation = new TranslateAnimation(ThumbDimens.thumbRadius
				- ThumbDimens.thumbIconHeight, 0, 0, 0);

		// The opposite offset: it starts at the focused x and slides to the unfocused x of
		// thumbIconHeight.
		translateOutAnimation.setDuration(300);
	}

	/** 刷新各个部分 view 的可见性、颜色 */
	private void refreshVisibility() {
		// Unfocused and idle shows only the normal cover. Unfocused and playing shows the playing
		// cover and icon. Focused and idle shows the play button. Focused and playing shows the
		// focused cover and icon.
		if (focused) {
			titleText.setTextColor(0xffefefef);
		} else {
			titleText.setTextColor(0x7fefefef);
		}

		normalCover.setVisibility(focused || playing ? View.INVISIBLE
				: View.VISIBLE);
		playButton
				.setVisibility(focused && !playing ? View.VISIBLE : View.INVISIBLE);
		playingIcon.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

		focusedCover
				.setVisibility(focused && playing ? View.VISIBLE : View.INVISIBLE);
		playingCover
				.setVisibility(focused || !playing ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * 绑定数据项数据
	 */
	public void bind(String posterUrl, String posterKey, boolean playing, String title) {
		// Only a changed URL or title rebuilds the tile. If both match, a new playing value is
		// ignored; it then takes effect only through setState.
		if (!posterUrl.equals(this.posterUrl) || !title.equals(this.titleValue)) {
			this.posterUrl = posterUrl;
			this.titleValue = title;
			posterImage.setSrcWithPlaceholder(posterUrl, TerminalHelper.getPosterResId(posterKey));
			
			this.playing = playing;
			titleText.setText(TerminalHelper.wrapText(title, 24.0f, 222.0f, 2));
			refreshVisibility();
		}
	}
	
	/** 设定组件的状态 */
	public void setState(boolean focus, boolean playing) {
		this.focused = focus;
		this.playing = playing;
		refreshVisibility();
	}

	/**
	 * view 测量规则
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Forces a fixed size whatever the parent's specs, using the same two values as the
		// child's layout params.
		setMeasuredDimension(ThumbDimens.thumbTop, ThumbDimens.thumbWidth);
	}
	
	/**
	 * 设置焦点
	 */
	public void setFocus(boolean focus) {
		// Only a real change animates. refreshVisibility is not called, so the covers and play
		// button change only through the scale listeners at animation start and end.
		if (this.focused != focus) {
			this.focused = focus;
			//放大
			if(focused){
				posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ThumbDimens.thumbDesignWidth, ThumbDimens.thumbHeight,
						ThumbDimens.thumbPadding, ThumbDimens.thumbGap));

				posterImage.startAnimation(scaleInAnimation);
				
				// The playing icon moves only when playing; otherwise its params stay as they
				// were.
				if (playing) {
					playingIcon.setLayoutParams(new AbsoluteLayout.LayoutParams(
							IconDimens.iconWidth, IconDimens.iconHeight,
							ThumbDimens.thumbRadius, ThumbDimens.thumbIconWidth));
					playingIcon.startAnimation(translateInAnimation);
				}
			}else{//缩小
				posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ThumbDimens.thumbDesignHeight, ThumbDimens.thumbBorder,
						ThumbDimens.thumbTextTop, ThumbDimens.thumbTextSize));

				posterImage.startAnimation(scaleOutAnimation);

				if (playing) {
					playingIcon
							.setLayoutParams(new AbsoluteLayout.LayoutParams(
									IconDimens.iconWidth, IconDimens.iconHeight,
									ThumbDimens.thumbIconHeight, ThumbDimens.thumbIconGap));
					playingIcon.startAnimation(translateOutAnimation);
				}
			}
		}
	}
}
