package com.pnsol.sdk.interfaces;

/** The payment calls' constants. */
public interface PaymentTransactionConstants {
}
