/*
 * Delivers the DeviceInfo2 from the model2 package, not the one in model.
 */
package com.dorvafen.mposcallback;

import com.dorvafen.model2.DeviceInfo2;

public interface MposInfoListener {
    void onSuccess(DeviceInfo2 info);

    void onFailure(int code, String msg);
}
