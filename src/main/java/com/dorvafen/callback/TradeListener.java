/*
 * Declares nothing; implementing it requires no methods.
 */
package com.dorvafen.callback;

public interface TradeListener {
}
