package com.pnsol.sdk.vo;

/** The base of the value objects the SDK posts as they are. */
public class BaseVO {
}
