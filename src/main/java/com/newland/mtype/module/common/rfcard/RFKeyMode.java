/*
 * Key choice given to the authenticate, loadKey and storeKey calls.
 */
package com.newland.mtype.module.common.rfcard;

/**
 * Which key of a Mifare sector authenticates: key A or key B.
 */
public enum RFKeyMode {
    KEYA_0X60, KEYB_0X61
}
