/*
 * Declares no methods; implementing it adds no behaviour at all.
 */
package com.dorvafen.callback;

public interface CompletionListener {
}
