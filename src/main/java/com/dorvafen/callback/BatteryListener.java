/*
 * An empty interface: it declares no callbacks and carries no data.
 */
package com.dorvafen.callback;

public interface BatteryListener {
}
