/*
 * The result of PlayerWrapper.getSeekInfo: the target segment, the offset inside it, and the
 * playlist time at which it starts, all in milliseconds.
 */
package com.quadarix.middleware.player2;

class SeekInfo {
	final PlayerWrapper owner;
	public int segmentIndex;
	public long seekOffsetMs;
	public long itemStartMs;

	SeekInfo(PlayerWrapper owner, int segmentIndex, long seekOffsetMs,
			long itemStartMs) {
		this.owner = owner;
		this.segmentIndex = segmentIndex;
		this.seekOffsetMs = seekOffsetMs;
		this.itemStartMs = itemStartMs;
	}

	@Override
	public String toString() {
		return "SeekInfo" + " item " + segmentIndex + "seektime "
				+ seekOffsetMs + "itemtime " + itemStartMs;
	}
}
