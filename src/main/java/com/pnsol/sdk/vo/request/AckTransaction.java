package com.pnsol.sdk.vo.request;

/** A transaction's acknowledgement with the cardholder's signature. */
public class AckTransaction {
}
