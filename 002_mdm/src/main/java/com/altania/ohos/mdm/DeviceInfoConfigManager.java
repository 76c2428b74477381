package com.altania.ohos.mdm;

import ohos.app.Context;

/**
 * Configures the device's information: its name and gesture wake.
 */
class DeviceInfoConfigManager {
    private final DevicePolicyManagerProxy mProxy;

    DeviceInfoConfigManager(Context context) {
        // The policies reach the device through the shared proxy; the context is not needed.
        mProxy = DevicePolicyManagerProxy.getInstance();
    }

    void setGestureWake(boolean gesture) {
        mProxy.setGestureWake(gesture);
    }

    void setDeviceName(String deviceName) {
        mProxy.setDeviceName(deviceName);
    }
}
