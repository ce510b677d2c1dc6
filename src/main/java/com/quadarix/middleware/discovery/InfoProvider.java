package com.quadarix.middleware.discovery;

import java.util.Map;

/**
 * Single-method interface, so an anonymous class or lambda can serve as the provider.
 */
public interface InfoProvider {
	/**
	 * Provide requested info.
	 * 
	 * @param type
	 *            type of requested info.
	 * @param params
	 *            additional parameters.
	 * 
	 * @return requested info itself.
	 */
	public String provide(final int type, final Map<String, String> params);
}
