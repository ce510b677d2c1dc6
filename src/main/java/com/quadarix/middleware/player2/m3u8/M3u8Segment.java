/*
 * One playlist segment: resolved url and its length in seconds.
 */
package com.quadarix.middleware.player2.m3u8;

public class M3u8Segment {
	public String url;
	public double durationSec;
}
