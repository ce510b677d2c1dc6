/*
 * Public static, non-final string codes for how playback ended.
 */
package com.quadarix.app;

public class PlayResult {
	public static String playEnd="playend";
	public static String userExit="userexit";
	public static String playError="playerror";
	public static String sourceError="sourceerror";
}
