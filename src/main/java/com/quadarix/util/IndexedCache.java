package com.quadarix.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Index-keyed cache that keeps replaced values on a stack.
 *
 */
public class IndexedCache
{
	/**
	 * Index-key map.
	 */
	private Map entries = new HashMap();
	/**
	 * Values replaced by put.
	 */
	private Stack history = new Stack();
	
	/**
	 * Returns the current value for the index, or null when the index is absent. Values replaced
	 * by put stay only on history.
	 */
	public Object get(int key)
	{
		return entries.get(key);
	}
	
	/**
	 * Clears all entries.
	 * History is not saved.
	 */
	public void clear()
	{
		// Only entries are emptied; the history stack is left as it is, so values pushed earlier
		// survive a clear.
		entries.clear();
	}
	
	/**
	 * Adds an entry.
	 * 
	 * @param index index
	 * @param obj value object
	 */
	public void put(int index, Object obj)
	{
		// The old value is pushed before the new one is stored, so repeated puts on one index
		// stack older values with the newest on top.
		if(entries.containsKey(index))
		{
			history.push(entries.remove(index));
		}
		entries.put(index, obj);
	}

	/**
	 * Returns all index keys in the cache.
	 * 
	 * @return list of index keys
	 */
	public List keys()
	{
		List list = new ArrayList();
		for(Iterator it = entries.keySet().iterator();it.hasNext();)
		{
			// Keys are unboxed Integers from put; their order follows HashMap iteration, so the
			// list is not sorted.
			list.add((int)(Integer)it.next());
		}
		return list;
	}
}
