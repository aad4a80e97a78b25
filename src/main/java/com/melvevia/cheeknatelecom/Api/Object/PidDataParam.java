package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A PidDataParam entry of a server reply; no screen here reads its fields.
 */
public class PidDataParam {
}
