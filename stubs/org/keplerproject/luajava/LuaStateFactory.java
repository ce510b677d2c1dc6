package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for luajava's LuaStateFactory: the registry of Lua states by index.
 */
public final class LuaStateFactory {
	private static final List<LuaState> states = new ArrayList<LuaState>();

	private LuaStateFactory() {
	}

	/** Creates a state and registers it at the first free index. */
	public static synchronized LuaState newLuaState() {
		LuaState state = new LuaState();
		insertLuaState(state);
		return state;
	}

	/** Registers the state at the first free index, or returns the index it already has. */
	public static synchronized int insertLuaState(LuaState state) {
		int index = states.indexOf(state);
		if (index >= 0) {
			return index;
		}
		index = states.indexOf(null);
		if (index < 0) {
			states.add(state);
			return states.size() - 1;
		}
		states.set(index, state);
		return index;
	}

	public static synchronized LuaState getExistingState(int index) {
		return index < states.size() ? states.get(index) : null;
	}

	public static synchronized void removeLuaState(int index) {
		if (index < states.size()) {
			states.set(index, null);
		}
	}
}
