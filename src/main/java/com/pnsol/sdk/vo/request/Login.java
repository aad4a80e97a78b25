package com.pnsol.sdk.vo.request;

/** The agent's login. */
public class Login {
}
