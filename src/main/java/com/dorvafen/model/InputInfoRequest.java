/*
 * Mutable request handed to IPosManager.getInputInfoFromKB. Every field has a default until set.
 */
package com.dorvafen.model;

/**
 * Input on the reader's keypad: inputType 0 amount, 1 PIN (bound to pan).
 */
public class InputInfoRequest {
    private int inputType;
    /**
     * A bare int whose unit is not fixed here; it defaults to 0.
     */
    private int timeout;
    /**
     * Left null unless it is set; the class comment ties it to PIN entry.
     */
    private String pan;

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
