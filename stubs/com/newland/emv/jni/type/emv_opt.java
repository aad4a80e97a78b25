package com.newland.emv.jni.type;

/**
 * Stand-in for the level-2 EMV kernel's JNI structure emv_opt (Newland's native EMV library, which
 * is not to be had): the SDK only hands it on inside EmvPackageParams.
 */
public class emv_opt {
}
