/*
 * Declares a PSAM access API with a private constructor, a static accessor, and synchronized
 * transceive, power, reset and status calls. Each of those calls returns null, and isReady returns
 * false.
 */
package android.psam;

import android.psam.PSAMResult;

public class PsamManager {

    private static final String TAG = "PSAMManager";

    private PsamManager() {
    }

    // No instance is provided; always returns null.
    public static PsamManager getInstance() {
        return null;
    }

    public synchronized PSAMResult transceive(byte[] sendBytes, int sendLength) {
        return null;
    }

    public synchronized PSAMResult powerOn() {
        return null;

    }

    public synchronized PSAMResult powerOff() {

        return null;
    }

    public synchronized PSAMResult reset() {
        return null;
    }

    public synchronized PSAMResult getStatus() {
        return null;
    }


    public boolean isReady() {
        return false;
    }
}
