/*
 * Ties the player to the life of its SurfaceView. It records the surface size and attaches the
 * display, and it replays a url that was requested before a surface existed. When the surface goes
 * away, it saves the playback position and stops, so that a new surface can resume from that
 * point.
 */
package com.quadarix.middleware.player2;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

	final SysMediaPlayer owner;

	SurfaceCallback(SysMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		Log.i("SysMediaPlayer", "surfaceChanged" + width + " " + height);

		this.owner.surfaceWidth = width;
		this.owner.surfaceHeight = height;

		// The buffer follows the video's own size only while playing with a known video size;
		// otherwise it matches the surface.
		if ((this.owner.mediaPlayer != null) && (holder != null)
				&& (this.owner.mediaPlayer.isPlaying())
				&& (this.owner.mediaPlayer.getVideoHeight() > 0)
				&& (this.owner.mediaPlayer.getVideoWidth() > 0)) {
			holder.setFixedSize(this.owner.mediaPlayer.getVideoWidth(),
					this.owner.mediaPlayer.getVideoHeight());
		} else {
			holder.setFixedSize(width, height);
		}

		if (((this.owner.mediaPlayer != null) && (holder != null))
				&& (holder.getSurface().isValid()))
			this.owner.mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("SysMediaPlayer", "surfaceCreate");
		if (this.owner.mediaPlayer == null) {
			Log.i("SysMediaPlayer", "mMediaPlayer is null");
			return;
		}

		this.owner.callback.onPlayerEvent(101, null);

		// String literals are interned, so this locks the same object as playUrlInternal and keeps
		// storing the holder apart from that method's holder check.
		synchronized ("SystemMediaPlayerSync") {
			Log.d("SysMediaPlayer", "surfaceCreated SYNC_STRING");
			this.owner.surfaceHolder = holder;
			if (this.owner.currentUrl == null) {
				Log.d("SysMediaPlayer", "surfaceCreated SYNC_STRING inner");
				return;
			}
		}
		Log.d("SysMediaPlayer", "surfaceCreated SYNC_STRING end");

		// Resubmits the remembered url at the remembered offset, which playUrlInternal keeps even
		// when it returns early for lack of a surface.
		this.owner.setDataSource(this.owner.currentUrl, this.owner.useUserAgent,
				this.owner.seekOffset);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("SysMediaPlayer", "surfaceDestroyed");

		if (this.owner.mediaPlayer != null) {
			// The saved position becomes the offset that the next surfaceCreated replays with.
			this.owner.seekOffset = this.owner.mediaPlayer
					.getCurrentPosition();
			this.owner.stop();
		}
		this.owner.surfaceHolder = null;
	}

}
