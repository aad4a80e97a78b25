package com.gardazo.xnpos;

/**
 * The reader service under the name the transports and the amount prompt know it by;
 * QPOSService is this service.
 */
public class PosService {
}
