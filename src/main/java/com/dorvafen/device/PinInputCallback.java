/*
 * Public-field holder: pinLength starts at 0 and cardNo at null.
 */
package com.dorvafen.device;

/**
 * What inputPin asks for: the card number the PIN block is bound to and the seconds to wait.
 */
public class PinInputCallback {
    public int pinLength;
    public String cardNo;
}
