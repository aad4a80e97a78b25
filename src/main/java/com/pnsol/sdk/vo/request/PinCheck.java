package com.pnsol.sdk.vo.request;

/** Asks whether the card needs a PIN. */
public class PinCheck {
}
