package com.pax.mposapi.comm;

import java.io.IOException;

/**
 * Stand-in for the PAX mPOS SDK's transport to the reader (Bluetooth or USB in the SDK, which is
 * not available): one request frame out, one reply frame back within the timeout.
 */
public interface CommLink {
    byte[] transceive(byte[] frame, int timeoutMs) throws IOException;
}
