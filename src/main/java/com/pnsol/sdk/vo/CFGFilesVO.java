package com.pnsol.sdk.vo;

/** The reader configuration files' request. */
public class CFGFilesVO {
}
