package com.pnsol.sdk.vo;

/** A request for a file from the server. */
public class FileRequestVO {
}
