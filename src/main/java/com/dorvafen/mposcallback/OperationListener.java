/*
 * Has only onSuccess; cancelOperate has no declared failure callback.
 */
package com.dorvafen.mposcallback;

public interface OperationListener {
    void onSuccess();
}
