/*
 * Shows one message entry built from an EpisodeInfo. setData chooses the icon, titles and image
 * from data.index (1, 6, 2 and 5 are image entries, 3 and 4 are focus-disabled system entries with
 * a single-line title), and uses score, sid, subtitle and duration as title, update text, image
 * URI and timestamp. The age text comes from formatTime, which compares duration with the time
 * given to setTime, so setTime must be called before setData. setFocus enlarges and recolours the
 * image title only for non-system entries.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.TerminalHelper;
import com.quadarix.data.EpisodeInfo;
import com.quadarix.mv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageItemView extends AbsoluteLayout {
	private TextView iconTitle = null;
	private TextView imageTitle = null;
	private TextView itemTitle = null;
	private TextView itemUpdate = null;
	private TextView itemTime = null;
	private TextView lineTitle = null;
	private ImageView icon = null;
	private ImageLoadView imageLoadView = null;
	private ImageView imageView = null;
	private RelativeLayout contentLayout = null;
	private RelativeLayout contentWrapper = null;
	private Context context;
	private SimpleDateFormat dateFormat;
	/**
	 * Until setTime is called this is empty, parsing it throws ParseException, and formatTime
	 * returns an empty string.
	 */
	private String currentTime = "";
	private EpisodeInfo data = new EpisodeInfo();
	private boolean focusEnabled = true;

	public MessageItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Both strings must be in yyyy-MM-dd HH:mm:ss form. The gap is measured in whole seconds and
	 * reported in the largest unit that fits: 90 s gives 1 minute, 7200 s gives 2 hours, 90000 s
	 * gives 1 day. A timestamp later than the current time gives a negative gap, which falls into
	 * the seconds branch.
	 */
	private String formatTime(String gapTime) {
		String temp = "";
		try {
			Date currentDate = (Date) dateFormat.parse(currentTime);
			Date befTime = (Date) dateFormat.parse(gapTime);
			long d = (currentDate.getTime() - befTime.getTime()) / 1000;// seconds
			if (d < 60)
				temp = String.format("%d秒前", d);
			else if (d >= 60 && d < 3600)
				temp = String.format("%d分钟前", d / 60);
			else if (d >= 3600 && d < 24 * 3600)
				temp = String.format("%d小时前", d / 3600);
			else
				temp = String.format("%d天前", d / (24 * 3600));
		} catch (ParseException pe) {
			// On a parse failure temp stays empty, so the time view is cleared.
			pe.printStackTrace();
		}
		return temp;
	}

	private void initViews() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_message_item, this, true);
		iconTitle = (TextView) v.findViewById(R.id.msgItem_iconTitle);
		imageTitle = (TextView) v.findViewById(R.id.msgItem_imageTitle);
		itemTitle = (TextView) v.findViewById(R.id.msgItem_itemTitle);
		itemUpdate = (TextView) v.findViewById(R.id.msgItem_itemUpdate);
		itemTime = (TextView) v.findViewById(R.id.msgItem_itemTime);
		lineTitle = (TextView) v.findViewById(R.id.message_lineTitle);
		icon = (ImageView) v.findViewById(R.id.msgItem_icon);
		imageView = (ImageView)v.findViewById(R.id.msgItem_imageView);
		imageLoadView = (ImageLoadView) v.findViewById(R.id.msgItem_image);
		contentLayout = (RelativeLayout) v.findViewById(R.id.msgItem_content);
		contentWrapper = (RelativeLayout) v
				.findViewById(R.id.msgItem_contentLayout);
		// formatTime depends on this formatter, and every constructor creates it through
		// initViews.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	private void setSingleTitle(boolean isSingleLineTitle) {
		if (isSingleLineTitle) {
			contentLayout.setVisibility(View.GONE);
			lineTitle.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			lineTitle.setVisibility(View.GONE);
		}
	}

	public EpisodeInfo getData() {
		return data;
	}

	public boolean getFocusEnabled() {
		return focusEnabled;
	}

	public void setData(EpisodeInfo data) {
		this.data = data;
		String iconTitleStr = "";
		String imageTitleStr = "";
		boolean isSingleLineTitle = true;
		int iconResId = 0;// 图标的资源ID
		// The flag is reset on each call, so only system entries (3 and 4) leave it false.
		focusEnabled = true;

		switch (data.index) {
		case 1:
			iconTitleStr = getResources().getString(R.string.message_iconTitle_tv);
			imageTitleStr = getResources().getString(R.string.message_imgTitle_tv);
			iconResId = R.drawable.icon_msg_tv;
			imageLoadView.setSrcWithPlaceholder(data.subtitle,TerminalHelper.getPosterResId("tv"));
			isSingleLineTitle = false;
			break;
		case 6:
			iconTitleStr = getResources().getString(R.string.message_iconTitle_zy);
			imageTitleStr = getResources().getString(R.string.message_imgTitle_zy);
			iconResId = R.drawable.icon_msg_zy;
			imageLoadView.setSrcWithPlaceholder(data.subtitle,TerminalHelper.getPosterResId("zongyi"));
			isSingleLineTitle = false;
			break;
		case 2:
			iconTitleStr = getResources().getString(R.string.message_iconTitle_update);
			imageTitleStr = getResources().getString(R.string.message_imgTitle_update);
			// Update entries show a fixed background and clear any previously loaded image instead
			// of loading subtitle.
			imageLoadView.setBackgroundResource(R.drawable.msg_update);
			imageLoadView.setImageDrawable(null);
			iconResId = R.drawable.icon_msg_update;
			isSingleLineTitle = false;
			break;
		case 5:
			iconTitleStr = getResources().getString(R.string.message_iconTitle_order);
			imageTitleStr = getResources().getString(R.string.message_imgTitle_order);
			iconResId = R.drawable.icon_msg_order;
			// setSrc uses the loader's default options, not a poster placeholder as the other
			// image cases do.
			imageLoadView.setSrc(data.subtitle);
			isSingleLineTitle = false;
			break;
		case 3:
		case 4:
			focusEnabled = false;
			iconTitleStr = getResources().getString(R.string.message_iconTitle_system);
			iconResId = R.drawable.icon_msg_system;
			break;
		// Unknown indexes return after data has already been stored, so getData returns the new
		// entry while the views keep the previous content.
		default:
			return;
		}

		// System entries show score in the single-line title and a static image in place of the
		// loaded one; isSingleLineTitle stays true for them.
		if (data.index == 3
				|| data.index == 4) {
			lineTitle.setText(data.score);
			imageLoadView.setVisibility(View.INVISIBLE);
			imageTitle.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.VISIBLE);
		} else {
			// Sets the unfocused style, the same one setFocus(false) applies.
			imageTitle.setBackgroundResource(R.color.color_message_imgTitle_normal);//默认
			imageTitle.setTextSize(0, 26.0F);
			itemTitle.setText(data.score);
			itemUpdate.setText(data.sid);
			imageView.setVisibility(View.INVISIBLE);
			imageLoadView.setVisibility(View.VISIBLE);
			imageTitle.setVisibility(View.VISIBLE);
		}

		itemTime.setText(formatTime(data.duration));// 内容的时间
		imageTitle.setText(imageTitleStr);// title
		iconTitle.setText(iconTitleStr);// icon title
		setSingleTitle(isSingleLineTitle);// 是否显示大标题
		icon.setBackgroundResource(iconResId);// ICON
	}

	public void setFocus(boolean gainFocus) {
		// System entries keep their style whatever the focus, matching their focusEnabled of
		// false.
		if (data.index != 3
				&& data.index != 4) {
			if (gainFocus) {
				imageTitle.setBackgroundResource(R.color.color_message_imgTitle_focus);
				imageTitle.setTextSize(0, 32.0F);
			}else {
				imageTitle.setBackgroundResource(R.color.color_message_imgTitle_normal);
				imageTitle.setTextSize(0, 26.0F);
			}
		}

	}

	public void setItemVisibility(int visibility) {
		iconTitle.setVisibility(visibility);
		icon.setVisibility(visibility);
		contentWrapper.setVisibility(visibility);
	}

	public void setTime(String time) {
		currentTime = time;
	}

}
