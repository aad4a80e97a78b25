/*
 * Declares no methods, so loadWorkKey can call nothing through it.
 */
package com.dorvafen.mposcallback;

public interface WorkKeyListener {
}
