package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Facade: the reason an image failed to load, Universal Image Loader 1.9.5's FailReason.
 */
public class a_2 extends FailReason {

	public a_2(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}
}
