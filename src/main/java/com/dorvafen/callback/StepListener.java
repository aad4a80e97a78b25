/*
 * An empty interface: it has no callbacks to implement.
 */
package com.dorvafen.callback;

public interface StepListener {
}
