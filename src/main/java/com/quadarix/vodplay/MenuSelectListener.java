/*
 * Dispatches a menu selection by its action label. Video source, scale, definition, adjacent items
 * and player choice change playback, while adding to or deleting from my music only reports a play
 * record. Unknown labels change nothing before the switchStyle step.
 */
package com.quadarix.vodplay;

import android.view.View;

import com.quadarix.app.PlayResult;
import com.quadarix.app.UserSettings;
import com.quadarix.baseView.ActionListener;

class MenuSelectListener implements ActionListener
    {
    final BasePlayController controller;
    
    MenuSelectListener(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onAction(
			String action,
			int index,
			boolean switchStyle,
			String message)
		{
		if (action.equals("视频源"))
			{
			// Source changes and adjacent-item changes both finalize the current play with a
			// user-exit result before switching.
			controller.onBeforeExit(PlayResult.userExit);
			controller.selectSource(index);
			}
		// 视频比例
		else if (action.equals("视频比例"))
			{
			// The index is stored in scaleMode as well as passed to changeScale.
			controller.scaleMode = index;
			controller.changeScale(index, true);
			}
		else if (action.equals("清晰度"))
			{
			controller.selectDefinition(index);
			}
		else if(action.equals("相邻节目") || action.equals("相邻剧集"))
			{
			controller.onBeforeExit(PlayResult.userExit);
			controller.setSid(message);
			}
		else if (action.equals("添加到我的音乐"))
			{
			// Both music actions return early, so switchStyle never hides the menu for them.
			UserSettings.getInstance().reportPlay(controller.toPlayRecord(controller.currentMediaItem));
			return;
			}
		else if (action.equals("从我的音乐删除"))
			{
			UserSettings.getInstance().reportStop(controller.toPlayRecord(controller.currentMediaItem));
			return;
			}
		else if (action.equals("播放器"))
			{
			// Index 0 passes true to onPrepared; any other index passes false.
			if(index == 0)
				{
				controller.onPrepared(true);
				}
			else
				{
				controller.onPrepared(false);
				}
			}
		
		// 隐藏选择菜单
		if(switchStyle)
			{
			// Only when switchStyle is true is the menu hidden and are the controls shown.
			controller.menuView.setVisibility(View.GONE);
			controller.showControls(true, false);
			}
		}
    }
