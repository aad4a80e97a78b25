/*
 * The three ways a card can be read; TradeRequest records one of them.
 */
package com.dorvafen.log;

public enum CardReadMode {
    MAGNETIC,
    ICC,
    RF
}
