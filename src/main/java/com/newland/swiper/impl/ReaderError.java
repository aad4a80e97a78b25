/*
 * Pairs an error code with its message; fromCode knows two device error bytes and gives every
 * other one a generic message.
 */
package com.newland.swiper.impl;

/**
 * An error of the audio-jack reader: its code and message.
 */
final class ReaderError {
    int code;
    final String message;

    ReaderError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error a device error byte stands for. */
    static ReaderError fromCode(byte code) {
        // The byte is signed, so a device byte of 0xFB arrives here as -5.
        switch (code) {
            case -5:
                return new ReaderError(code, "KSN/密钥尚未设置");
            case -6:
                return new ReaderError(code, "刷卡失败");
            default:
                return new ReaderError(code, "unknown error");
        }
    }
}
