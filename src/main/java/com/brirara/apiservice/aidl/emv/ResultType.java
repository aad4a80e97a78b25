/*
 * Integer tags 0 to 2 naming a result's kind: TYPE_NONE, TYPE_MAG or TYPE_ICC.
 */
package com.brirara.apiservice.aidl.emv;

public interface ResultType {
    int TYPE_NONE = 0x00;
    int TYPE_MAG = 0x01;
    int TYPE_ICC = 0x02;
}
