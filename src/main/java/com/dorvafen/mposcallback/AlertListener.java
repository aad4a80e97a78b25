/*
 * Declares no methods, so des3Encrypt can report nothing through it.
 */
package com.dorvafen.mposcallback;

public interface AlertListener {
}
