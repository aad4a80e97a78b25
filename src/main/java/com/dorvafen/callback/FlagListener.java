/*
 * Has no methods, so it delivers no values to implementers.
 */
package com.dorvafen.callback;

public interface FlagListener {
}
