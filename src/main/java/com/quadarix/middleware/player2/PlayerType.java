/*
 * The two engine kinds a PlayerWrapper can create.
 */
package com.quadarix.middleware.player2;

public enum PlayerType {
	INSTANCE_SYS, INSTANCE_B_CYBER
}
