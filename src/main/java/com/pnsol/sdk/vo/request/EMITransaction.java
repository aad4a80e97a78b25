package com.pnsol.sdk.vo.request;

/** A transaction paid by EMI. */
public class EMITransaction {
}
