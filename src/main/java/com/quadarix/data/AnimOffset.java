package com.quadarix.data;

/**
 * Start and end offsets of a focus move, in pixels from the list origin.
 */
public class AnimOffset {
	public float fromX;
	public float fromY;
	public float toX;
	public float toY;

	public AnimOffset(int fromX, int fromY, int toX, int toY) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}
}
