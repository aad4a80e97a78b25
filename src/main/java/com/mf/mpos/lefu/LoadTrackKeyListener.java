/*
 * Callback for loading the track key, with a no-argument success method and inherited onError.
 */
package com.mf.mpos.lefu;

public interface LoadTrackKeyListener extends IOnError {
    void onLoadTrackKeySucc();
}
