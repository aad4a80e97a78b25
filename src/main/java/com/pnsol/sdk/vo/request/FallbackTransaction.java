package com.pnsol.sdk.vo.request;

/** A transaction made by swiping after the chip could not be read. */
public class FallbackTransaction extends Transaction {
}
