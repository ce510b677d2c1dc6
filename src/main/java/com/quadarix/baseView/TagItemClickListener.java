package com.quadarix.baseView;

import com.quadarix.data.Banner;

/**
 * 视频项点击回调接口
 *
 */
public interface TagItemClickListener {
	/**
	 * 点击回调
	 *
	 **/
	public void onItemClick(Banner item);
}
