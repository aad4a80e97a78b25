package com.pnsol.sdk.vo;

/** A remote key injection request. */
public class RkiVO {
}
