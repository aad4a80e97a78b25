/*
 * Declares no methods, so loadCapk can call nothing through it.
 */
package com.dorvafen.mposcallback;

public interface CapkListener {
}
