/*
 * Declares no methods, so it reports nothing to implementers.
 */
package com.dorvafen.callback;

public interface ReadyListener {
}
