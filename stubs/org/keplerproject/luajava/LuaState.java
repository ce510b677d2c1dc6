package org.keplerproject.luajava;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Stand-in for luajava's LuaState, handing on to LuaJ 2.0.3 (Lua 5.1): one Lua state with its own
 * globals, and the Lua C API stack calls the app makes, kept as a list of LuaJ values.
 * Encrypted scripts are not supported: LdoEncFile always fails.
 */
public class LuaState {
	public static final Integer LUA_GLOBALSINDEX = Integer.valueOf(-10002);

	private static final int LUA_ERRRUN = 2;
	private static final int LUA_ERRSYNTAX = 3;
	private static final int LUA_ERRFILE = 6;

	private LuaTable globals = new LuaTable();
	private final List<LuaValue> stack = new ArrayList<LuaValue>();

	LuaState() {
	}

	/** Opens the standard libraries into this state's globals. */
	public synchronized void openLibs() {
		globals = JsePlatform.standardGlobals();
	}

	public synchronized void close() {
		stack.clear();
		globals = new LuaTable();
	}

	/**
	 * luaL_dofile: loads and runs the script, leaving its results on the stack. On failure
	 * returns the error code and leaves the message on the stack.
	 */
	public synchronized int LdoFile(String fileName) {
		LuaValue chunk;
		try {
			InputStream is = new FileInputStream(fileName);
			try {
				chunk = LoadState.load(is, "@" + fileName, globals);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			push(LuaValue.valueOf("cannot open " + fileName));
			return LUA_ERRFILE;
		} catch (LuaError e) {
			push(LuaValue.valueOf(e.getMessage()));
			return LUA_ERRSYNTAX;
		}
		try {
			Varargs results = chunk.invoke();
			for (int i = 1; i <= results.narg(); i++) {
				push(results.arg(i));
			}
		} catch (LuaError e) {
			push(LuaValue.valueOf(e.getMessage()));
			return LUA_ERRRUN;
		}
		return 0;
	}

	/** Encrypted scripts: no decoder here, so loading fails with a message on the stack. */
	public synchronized int LdoEncFile(String fileName) {
		push(LuaValue.valueOf("cannot load encrypted script " + fileName));
		return LUA_ERRFILE;
	}

	/** Pushes t[key], t being the value at index. */
	public synchronized void getField(int index, String key) {
		push(value(index).get(key));
	}

	/** t[key] = top, t being the value at index; pops the top. */
	public synchronized void setField(int index, String key) {
		LuaValue table = value(index);
		table.set(key, stack.remove(stack.size() - 1));
	}

	public synchronized void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	/**
	 * Calls the function below the nargs arguments on top of the stack, and leaves nresults
	 * results (all of them when negative). A Lua error is thrown as LuaException.
	 */
	public synchronized void call(int nargs, int nresults) {
		int base = stack.size() - nargs - 1;
		LuaValue function = stack.get(base);
		LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nargs]);
		stack.subList(base, stack.size()).clear();
		Varargs results;
		try {
			results = function.invoke(LuaValue.varargsOf(args));
		} catch (LuaError e) {
			throw new LuaException(e.getMessage());
		}
		int n = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= n; i++) {
			push(results.arg(i));
		}
	}

	/** True for strings and numbers. */
	public synchronized boolean isString(int index) {
		LuaValue v = valueOrNull(index);
		return v != null && v.isstring();
	}

	public synchronized boolean isNil(int index) {
		LuaValue v = valueOrNull(index);
		return v != null && v.isnil();
	}

	/** The value at index as a string (numbers converted), or null for any other type. */
	public synchronized String toString(int index) {
		LuaValue v = valueOrNull(index);
		return v != null && v.isstring() ? v.tojstring() : null;
	}

	public synchronized void pop(int n) {
		stack.subList(stack.size() - n, stack.size()).clear();
	}

	/** The global named globalName. */
	public synchronized LuaObject getLuaObject(String globalName) {
		return new LuaObject(globals.get(globalName));
	}

	private void push(LuaValue v) {
		stack.add(v);
	}

	private LuaValue value(int index) {
		LuaValue v = valueOrNull(index);
		if (v == null) {
			throw new LuaException("invalid stack index " + index);
		}
		return v;
	}

	private LuaValue valueOrNull(int index) {
		if (index == LUA_GLOBALSINDEX.intValue()) {
			return globals;
		}
		int i = index < 0 ? stack.size() + index : index - 1;
		return i >= 0 && i < stack.size() ? stack.get(i) : null;
	}
}
