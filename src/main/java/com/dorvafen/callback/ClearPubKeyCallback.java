/*
 * Empty interface with no callbacks and no data to carry.
 */
package com.dorvafen.callback;

public interface ClearPubKeyCallback {
}
