package com.altania.ohos.mdm;

import ohos.app.Context;

/**
 * Security policies of the device: gesture navigation side, notifications, reboot and shutdown.
 */
class DeviceSecurityPolicyManager {
    private final DevicePolicyManagerProxy mProxy;

    DeviceSecurityPolicyManager(Context context) {
        // The policies reach the device through the shared proxy; the context is not needed.
        mProxy = DevicePolicyManagerProxy.getInstance();
    }

    boolean setGestureNavSideEnable(boolean enable) {
        return mProxy.setGestureNavSideEnable(enable);
    }

    boolean isGestureNavSideEnable() {
        return mProxy.isGestureNavSideEnable();
    }

    boolean setSendNotificationDisabled(boolean disabled) {
        return mProxy.setSendNotificationDisabled(disabled);
    }

    boolean isSendNotificationDisabled() {
        return mProxy.isSendNotificationDisabled();
    }

    boolean reboot() {
        return mProxy.reboot();
    }

    boolean shutdown() {
        return mProxy.shutdown();
    }
}
