/*
 * Callback delivering three track strings from the cipher read, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface GetTrackDataCipherListener extends IOnError {
    void onGetTrackDataCipherSucc(String track1, String track2, String track3);
}
