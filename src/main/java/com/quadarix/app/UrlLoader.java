/*
 * Worker task that passes its string to TimeTicker.setTime as the synced time.
 */
package com.quadarix.app;

class UrlLoader implements Runnable
{
	private String url;

	public UrlLoader(String url)
	{
		this.url = url;
	}

	@Override
	public void run()
	{
		TimeTicker.instance.setTime(this.url);
	}
}
