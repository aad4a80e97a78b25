/*
 * Callback delivering three track strings from the plain read, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface GetTrackDataPlainListener extends IOnError {
    void onGetTrackDataPlainSucc(String track1, String track2, String track3);
}
