/*
 * Charset names for scanner output, given as strings.
 */
package com.brirara.apiservice.aidl.scanner;

public interface ScanCharsets {

    String ISO_8859_1 = "ISO-8859-1";
    String UTF_8 = "UTF-8";
    String SHIFT_JIS = "SHIFT-JIS";
    String GBK = "GBK";
}
