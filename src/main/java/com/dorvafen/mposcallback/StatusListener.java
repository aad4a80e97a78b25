/*
 * Declares no methods, so setMPosStatusL registers a listener that receives nothing.
 */
package com.dorvafen.mposcallback;

public interface StatusListener {
}
