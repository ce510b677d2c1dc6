/*
 * Single-method callback that receives a result as a String.
 */
package com.quadarix.app;

public  interface ResultCallback {
	void onResult(String data) ;
}
