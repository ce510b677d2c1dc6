/*
 * A raw Vector whose add refuses elements already present.
 */
package com.quadarix.middleware.data;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class UniqueList extends Vector {
	@Override
	public boolean add(Object object) {
		// indexOf uses equals, so an equal element makes add return false and leaves the list
		// unchanged.
		return indexOf(object) >= 0 ? false : super.add(object);
	}
}
