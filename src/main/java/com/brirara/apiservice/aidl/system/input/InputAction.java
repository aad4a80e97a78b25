/*
 * Defines two int action codes: down is 0 and up is 1.
 */
package com.brirara.apiservice.aidl.system.input;

public interface InputAction {
    int ACTION_DOWN = 0;
    int ACTION_UP = 1;
}
