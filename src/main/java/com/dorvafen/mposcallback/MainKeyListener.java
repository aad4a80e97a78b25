/*
 * Declares no methods, so loadMainKey can report nothing through it.
 */
package com.dorvafen.mposcallback;

public interface MainKeyListener {
}
