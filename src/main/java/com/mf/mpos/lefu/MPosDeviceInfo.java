/*
 * Public-field record of hardware and client serials, product model and user software version,
 * plus public-key and EMV-parameter version bytes.
 */
package com.mf.mpos.lefu;

public class MPosDeviceInfo {
    public String hardwareSN;
    public String clientSN;
    public String productModel;
    public String userSoftVer;
    public byte[] publicKeyVersion;
    public byte[] emvParamVersion;

    public MPosDeviceInfo() {
    }
}
