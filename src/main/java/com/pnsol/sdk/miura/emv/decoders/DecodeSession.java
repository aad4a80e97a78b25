package com.pnsol.sdk.miura.emv.decoders;

/** The decoding pass a TlvDecoder works in; decoders are handed it and pass it on. */
public class DecodeSession {
}
