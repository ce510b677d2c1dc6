/*
 * Key-value map that saves each replaced value on one shared stack. The stack records values only,
 * not their keys, and can also be pushed directly.
 */
package com.quadarix.exhibition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class HistoryMap
{
    private Map values = new HashMap();
    private Stack history = new Stack();

    public Object pop() {
        // Returns null on an empty stack rather than throwing.
        return this.history.empty() ? null : this.history.pop();
    }

    public void push(Object value) {
        this.history.push(value);
    }

    public void put(Object key, Object value) {
        Object current = this.values.get(key);
        // Only a differing value for a key that already holds a non-null value is pushed; an equal
        // value changes nothing, and a new key adds no history.
        if(current != null) {
            if(!current.equals(value)) {
                this.history.push(this.values.remove(key));
                this.values.put(key, value);
            }
        } else {
            this.values.put(key, value);
        }

    }

    public Iterator entries() {
        return this.values.entrySet().iterator();
    }

    public Object get(Object key) {
        return this.values.get(key);
    }

    public boolean containsKey(Object key) {
        return this.values.containsKey(key);
    }
}
