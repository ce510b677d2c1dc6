package com.quadarix.middleware;

class PinReadyCallback implements MidGlobalCallback {

	// Forwards a pending pin result to the application's callback once
	@Override
	public void onResult(int paramInt) {
		// midGlobalCallback must be set; later results are dropped once mPinReady is true.
		if (Core.mPinReady == false) {
			Core.midGlobalCallback.onResult(paramInt);
			Core.mPinReady = true;
		}
	}

}
