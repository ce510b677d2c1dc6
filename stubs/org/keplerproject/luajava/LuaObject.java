package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

/**
 * Stand-in for luajava's LuaObject over LuaJ: the value of a global of one Lua state.
 */
public class LuaObject {
	private final LuaValue value;

	LuaObject(LuaValue value) {
		this.value = value;
	}

	/** The value as a string (numbers converted), or null for any other type. */
	public String getString() {
		return value.isstring() ? value.tojstring() : null;
	}
}
