/*
 * Empty interface returned by MposDevice.getPrinter. It declares no operations.
 */
package com.mf.yeepay.mpos.support;

public interface MposPrinter {
}
