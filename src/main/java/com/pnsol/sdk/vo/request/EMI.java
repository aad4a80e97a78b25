package com.pnsol.sdk.vo.request;

/** An EMI (instalment) request. */
public class EMI {
}
