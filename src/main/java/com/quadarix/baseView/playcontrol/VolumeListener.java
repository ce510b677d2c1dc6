/*
 * Volume events reported on the 0 to 7 control scale.
 */
package com.quadarix.baseView.playcontrol;

public interface VolumeListener{
	public void onVolumeHidden(int volumeValue);
	public void onVolumeChanged(int volumeValue);
	
}
