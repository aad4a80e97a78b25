/*
 * Callback shape whose one-argument OnReturn marks an argument as the result listener.
 */
package com.mf.mpos.yj;

public interface IApiReturn {
    void OnReturn(Object sender);
}
