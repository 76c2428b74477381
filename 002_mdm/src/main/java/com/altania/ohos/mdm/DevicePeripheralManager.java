/*
 * Forwards peripheral settings to the shared DevicePolicyManagerProxy. Its methods answer false,
 * or -1 for the power-key read, when the policy service is unreachable or the call fails. NFC
 * reader mode works differently: it goes straight to the platform NfcController, which needs the
 * context kept here, returns nothing and does not pass through the policy service.
 */
package com.altania.ohos.mdm;

import ohos.aafwk.ability.Ability;
import ohos.app.Context;
import ohos.interwork.utils.PacMapEx;
import ohos.nfc.NfcController;

/**
 * Peripheral policies of the device: Bluetooth, WLAN, the power key and NFC reader mode.
 */
class DevicePeripheralManager {
    /**
     * Taken once at construction; the proxy looks the service up on each call, so the stored proxy
     * never holds a stale service.
     */
    private final DevicePolicyManagerProxy mProxy = DevicePolicyManagerProxy.getInstance();

    private final Context mContext;

    DevicePeripheralManager(Context context) {
        mContext = context;
    }

    /**
     * isForce keeps the user from changing the state that is set.
     */
    boolean setBluetoothEnable(boolean enable, boolean isForce) {
        return mProxy.setBluetoothEnable(enable, isForce);
    }

    boolean setBluetoothPolicies(int mode, String[] bluetoothInfoList) {
        return mProxy.setBluetoothPolicies(mode, bluetoothInfoList);
    }

    boolean setWlanPolicies(int mode) {
        return mProxy.setWlanPolicies(mode);
    }

    boolean setWlanConfiguration(String config) {
        return mProxy.setWlanConfiguration(config);
    }

    boolean setWlanWhiteList(int mode, String[] allowWifiConfigs) {
        return mProxy.setWlanWhiteList(mode, allowWifiConfigs);
    }

    boolean setWifiEnable(boolean enable) {
        return mProxy.setWifiEnable(enable);
    }

    boolean connectWifi(String optionalInfo) {
        return mProxy.connectWifi(optionalInfo);
    }

    boolean setPowerKeyInterceptPolicy(int policy) {
        return mProxy.setPowerKeyInterceptPolicy(policy);
    }

    /**
     * An answer of -1 means the policy could not be read.
     */
    int getPowerKeyInterceptPolicy() {
        return mProxy.getPowerKeyInterceptPolicy();
    }

    void enableReaderMode(Ability ability, NfcController.ReaderModeCallback callback, int flags, PacMapEx extras) {
        NfcController.getInstance(mContext).enableReaderMode(ability, callback, flags, extras);
    }

    void disableReaderMode(Ability ability) {
        NfcController.getInstance(mContext).disableReaderMode(ability);
    }
}
