package com.pnsol.sdk.vo.request;

/** A request to send the receipt by SMS and e-mail. */
public class NotifyRequest {
}
