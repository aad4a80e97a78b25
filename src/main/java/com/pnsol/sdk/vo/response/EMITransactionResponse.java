package com.pnsol.sdk.vo.response;

/** The server's answer to this call: its code and message. */
public class EMITransactionResponse extends Response {
}
