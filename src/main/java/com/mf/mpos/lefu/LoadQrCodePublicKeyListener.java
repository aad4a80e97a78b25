/*
 * Callback for loading the QR code public key: no-argument success, or an error.
 */
package com.mf.mpos.lefu;

public interface LoadQrCodePublicKeyListener extends IOnError {
    void onLoadQrCodePublicKeySucc();
}
