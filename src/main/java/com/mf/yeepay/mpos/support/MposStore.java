/*
 * Empty interface returned by MposDevice.getStore. It declares no operations.
 */
package com.mf.yeepay.mpos.support;

public interface MposStore {
}
