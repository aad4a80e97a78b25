/*
 * Content kinds stored in MPosPrintLine.dataType: TEXT, QRCODE or ELEC_SIGN_CACHE; no fields.
 */
package com.mf.mpos.lefu;

public enum DataType {
    TEXT,
    QRCODE,
    ELEC_SIGN_CACHE;

    private DataType() {
    }
}
