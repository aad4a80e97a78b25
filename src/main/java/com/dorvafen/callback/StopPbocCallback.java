/*
 * Has no methods; no result can be delivered through it.
 */
package com.dorvafen.callback;

public interface StopPbocCallback {
}
