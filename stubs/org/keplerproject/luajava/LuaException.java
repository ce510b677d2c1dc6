package org.keplerproject.luajava;

/**
 * Stand-in for luajava's LuaException, handing on LuaJ's errors. Unchecked, since the app catches
 * it around calls that declare nothing.
 */
public class LuaException extends RuntimeException {

	public LuaException(String message) {
		super(message);
	}
}
