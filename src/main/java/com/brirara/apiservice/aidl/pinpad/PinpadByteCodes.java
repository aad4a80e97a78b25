/*
 * Six byte constants: five small values 0x00 to 0x04, and 0xD1.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadByteCodes {

    byte BYTE_FLAG_A0 = (byte) 0x00;

    byte BYTE_FLAG_A1 = (byte) 0x01;

    byte BYTE_FLAG_A2 = (byte) 0x02;

    byte BYTE_FLAG_A3 = (byte) 0x03;

    byte BYTE_FLAG_A4 = (byte) 0x04;

    /**
     * When widened to int, this value is negative (-47) because byte is signed.
     */
    byte BYTE_FLAG_A5 = (byte) 0xD1;

}
