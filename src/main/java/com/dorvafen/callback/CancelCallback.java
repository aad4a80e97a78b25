/*
 * Has no methods; nothing can be reported through this type.
 */
package com.dorvafen.callback;

public interface CancelCallback {
}
