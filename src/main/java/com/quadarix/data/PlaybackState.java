/*
 * Pairs a StreamSource and a UserInfo with three integer codes.
 */
package com.quadarix.data;

public class PlaybackState {
	public StreamSource streamSource;
	public int payloadKind;
	public int messageType;
	public int state;
	public UserInfo userInfo;
}
