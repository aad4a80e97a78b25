/*
 * An empty interface: no callbacks can arrive through this type.
 */
package com.dorvafen.callback;

public interface FirmwareModeCallback {
}
