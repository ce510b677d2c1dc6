package com.a.a.a;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

/**
 * Facade: the Hessian proxy factory under its short names, handing on to Hessian 4.0.66's
 * HessianProxyFactory.
 */
public class e extends HessianProxyFactory {

	/** setChunkedPost(boolean) */
	public void a(boolean chunkedPost) {
		setChunkedPost(chunkedPost);
	}

	/** create(Class, String) */
	public Object a(Class api, String url) throws MalformedURLException {
		return create(api, url);
	}
}
