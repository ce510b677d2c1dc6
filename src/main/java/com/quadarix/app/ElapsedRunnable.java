/*
 * Background loop that advances TimeTicker's app clock every half second by the measured local
 * time, then has the ticker post any minute, hour or day change.
 */
package com.quadarix.app;

class ElapsedRunnable implements Runnable {
	final TimeTicker owner;

	ElapsedRunnable(TimeTicker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		long currentTime = System.currentTimeMillis();
		while (true)
		{
			try
			{
				long elapsed = this.owner.appTime;
				Thread.sleep(500L);
				long temp = System.currentTimeMillis();
				// advance by the local clock unless a sync replaced the time meanwhile
				if (elapsed == this.owner.appTime)
				{
					this.owner.appTime = ((temp - currentTime) + elapsed);
					this.owner.dispatchTimeChanges(elapsed, this.owner.appTime);
				}
				// Updated even when a sync replaced the time, so that interval is dropped rather
				// than added on the next pass.
				currentTime = temp;
			}
			catch (Exception localException)
			{

			}
		}
	}
}
