package com.pax.mposapi;

/**
 * Stand-in for the PAX mPOS SDK's ClssTlvResult (the SDK itself is not available): a tag value
 * read from the reader, in clear or encrypted (DUKPT with its KSN, or master/session key), with
 * the masked PAN that comes with encrypted data.
 */
public class ClssTlvResult {
    public enum TlvMode {
        CLEAR, SENSITIVE_CIPHER_DUKPTDES, SENSITIVE_CIPHER_MSKEY
    }

    public static class TlvData {
        public final TlvMode mode;
        public final byte[] data;
        public final byte[] ksn;
        public final byte[] maskedPan;

        public TlvData(TlvMode mode, byte[] data, byte[] ksn, byte[] maskedPan) {
            this.mode = mode;
            this.data = data;
            this.ksn = ksn;
            this.maskedPan = maskedPan;
        }
    }
}
