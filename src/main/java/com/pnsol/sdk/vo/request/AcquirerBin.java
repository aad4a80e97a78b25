package com.pnsol.sdk.vo.request;

/** A card's BIN, to ask which acquirer offers EMI on it. */
public class AcquirerBin {
}
