package com.pnsol.sdk.vo;

/** Asks whether a remote key injection is due. */
public class RKI_Checkvo {
}
