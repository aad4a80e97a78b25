/*
 * Declares no methods, so loadAid can call nothing through it.
 */
package com.dorvafen.mposcallback;

public interface AidListener {
}
