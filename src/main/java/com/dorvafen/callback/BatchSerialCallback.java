/*
 * Declares no methods, so implementing it requires nothing and delivers nothing.
 */
package com.dorvafen.callback;

public interface BatchSerialCallback {
}
