/*
 * Single-method callback through which request results are reported as an int code.
 */
package com.quadarix.app;

public interface ResultCallback2 {
    void onResult(int tag);
}
