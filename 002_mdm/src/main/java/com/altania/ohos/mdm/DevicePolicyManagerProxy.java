/*
 * Every method wraps one IDevicePolicyService call in a lambda or method reference and hands it to
 * call, together with a log name and a failure value. call finds the service, casts it and runs
 * the lambda, so lookup, logging and fallback live in one place. Adding a policy means one new
 * method here and one in IDevicePolicyService. The single instance holds no per-call state, so the
 * managers can share it.
 */
package com.altania.ohos.mdm;

import java.util.Collections;
import java.util.List;

import ohos.hiviewdfx.HiLog;
import ohos.hiviewdfx.HiLogLabel;
import ohos.interwork.utils.PacMapEx;
import ohos.rpc.IRemoteBroker;
import ohos.rpc.IRemoteObject;
import ohos.rpc.RemoteException;
import ohos.sysability.samgr.SysAbilityManager;

/**
 * Reaches the device's policy service over the platform's IPC. The service is looked up on every
 * call, so a call made while it is not registered fails alone; a failed call is logged and answers
 * false, -1, null or an empty list.
 */
class DevicePolicyManagerProxy {
    /**
     * Appears as the log tag of every error this class writes.
     */
    private static final String TAG = "TdDevicePolicyManagerProxy";

    private static final HiLogLabel LABEL = new HiLogLabel(3, 218109280, TAG);

    /**
     * Created eagerly when the class loads; with the private constructor it is the only instance,
     * returned by getInstance.
     */
    private static final DevicePolicyManagerProxy INSTANCE = new DevicePolicyManagerProxy();

    private DevicePolicyManagerProxy() {
    }

    static DevicePolicyManagerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * A separate functional interface is needed because the standard java.util.function types
     * cannot throw the checked RemoteException that the service methods declare.
     */
    private interface PolicyCall<T> {
        T call(IDevicePolicyService service) throws RemoteException;
    }

    /**
     * T is inferred from failure and the lambda: false makes it Boolean, -1 Integer, null String,
     * and an empty list List<Integer>. name only labels the log lines.
     */
    private <T> T call(String name, T failure, PolicyCall<T> policyCall) {
        // Looked up afresh on each call; null here means the service is not registered at the
        // moment.
        IRemoteObject remoteObject = SysAbilityManager.getSysAbility(IDevicePolicyService.SERVICE_ID);
        // queryLocalInterface is asked for the service's descriptor; a null remote object, or any
        // broker that is not an IDevicePolicyService, takes the failure branch.
        IRemoteBroker broker = remoteObject == null ? null
            : remoteObject.queryLocalInterface(IDevicePolicyService.DESCRIPTOR);
        if (!(broker instanceof IDevicePolicyService)) {
            HiLog.error(LABEL, "%{public}s, policy service is not available", name);
            return failure;
        }
        try {
            return policyCall.call((IDevicePolicyService) broker);
        } catch (RemoteException e) {
            HiLog.error(LABEL, "%{public}s, error: %{public}s", name, e.getMessage());
            return failure;
        }
    }

    /**
     * Answers null on failure, unlike the boolean methods, so callers check for it before use.
     */
    String getDeviceInfo() {
        return call("getDeviceInfo", null, IDevicePolicyService::getDeviceInfo);
    }

    void setGestureWake(boolean gesture) {
        // The service's boolean is dropped, as in setDeviceName, setAirplaneMode and
        // setFactoryReset; false is given only to fix T.
        call("setGestureWake", false, service -> service.setGestureWake(gesture));
    }

    void setDeviceName(String deviceName) {
        call("setDeviceName", false, service -> service.setDeviceName(deviceName));
    }

    boolean setGestureNavSideEnable(boolean enable) {
        return call("setGestureNavSideEnable", false, service -> service.setGestureNavSideEnable(enable));
    }

    boolean isGestureNavSideEnable() {
        return call("isGestureNavSideEnable", false, IDevicePolicyService::isGestureNavSideEnable);
    }

    boolean setSendNotificationDisabled(boolean disabled) {
        return call("setSendNotificationDisabled", false, service -> service.setSendNotificationDisabled(disabled));
    }

    boolean isSendNotificationDisabled() {
        return call("isSendNotificationDisabled", false, IDevicePolicyService::isSendNotificationDisabled);
    }

    boolean setBluetoothEnable(boolean enable, boolean isForce) {
        return call("setBluetoothEnable", false, service -> service.setBluetoothEnable(enable, isForce));
    }

    boolean setBluetoothPolicies(int mode, String[] bluetoothInfoList) {
        return call("setBluetoothPolicies", false, service -> service.setBluetoothPolicies(mode, bluetoothInfoList));
    }

    boolean setWlanPolicies(int mode) {
        return call("setWlanPolicies", false, service -> service.setWlanPolicies(mode));
    }

    boolean setWlanConfiguration(String config) {
        return call("setWlanConfiguration", false, service -> service.setWlanConfiguration(config));
    }

    boolean setWlanWhiteList(int mode, String[] allowWifiConfigs) {
        return call("setWlanWhiteList", false, service -> service.setWlanWhiteList(mode, allowWifiConfigs));
    }

    boolean setWifiEnable(boolean enable) {
        return call("setWifiEnable", false, service -> service.setWifiEnable(enable));
    }

    boolean connectWifi(String optionalInfo) {
        return call("connectWifi", false, service -> service.connectWifi(optionalInfo));
    }

    boolean reboot() {
        return call("reboot", false, IDevicePolicyService::reboot);
    }

    boolean shutdown() {
        return call("shutdown", false, IDevicePolicyService::shutdown);
    }

    boolean setDataConnectivityPolicies(int mode) {
        return call("setDataConnectivityPolicies", false, service -> service.setDataConnectivityPolicies(mode));
    }

    void setAirplaneMode(int status) {
        call("setAirplaneMode", false, service -> service.setAirplaneMode(status));
    }

    /**
     * An answer of -1 means no APN was created.
     */
    int createApn(String apnData) {
        return call("createApn", -1, service -> service.createApn(apnData));
    }

    boolean setCurrentApn(int apnId) {
        return call("setCurrentApn", false, service -> service.setCurrentApn(apnId));
    }

    List<Integer> getApnList() {
        // The failure list is Collections.emptyList(), which cannot be modified, so callers must
        // copy it before adding.
        return call("getApnList", Collections.emptyList(), IDevicePolicyService::getApnList);
    }

    boolean deleteApn(int apnId) {
        return call("deleteApn", false, service -> service.deleteApn(apnId));
    }

    boolean installHap(String hapPath) {
        return call("installHap", false, service -> service.installHap(hapPath));
    }

    boolean uninstallHap(String bundleName) {
        return call("uninstallHap", false, service -> service.uninstallHap(bundleName));
    }

    boolean setEsimStayAliveOn() {
        // Both eSIM methods map onto the one service call setEsimStayAlive, with true here and
        // false below.
        return call("setEsimStayAliveOn", false, service -> service.setEsimStayAlive(true));
    }

    boolean setEsimStayAliveOff() {
        return call("setEsimStayAliveOff", false, service -> service.setEsimStayAlive(false));
    }

    boolean addMdmNumberList(String policyName, PacMapEx pacMap) {
        return call("addMdmNumberList", false, service -> service.addMdmNumberList(policyName, pacMap));
    }

    boolean removeMdmNumberList(String policyName, PacMapEx pacMap) {
        return call("removeMdmNumberList", false, service -> service.removeMdmNumberList(policyName, pacMap));
    }

    boolean isBlockNumber(String policyName, PacMapEx pacMap) {
        return call("isBlockNumber", false, service -> service.isBlockNumber(policyName, pacMap));
    }

    boolean setPowerKeyInterceptPolicy(int policy) {
        return call("setPowerKeyInterceptPolicy", false, service -> service.setPowerKeyInterceptPolicy(policy));
    }

    /**
     * -1 comes back when the service cannot be reached or the call throws RemoteException.
     */
    int getPowerKeyInterceptPolicy() {
        return call("getPowerKeyInterceptPolicy", -1, IDevicePolicyService::getPowerKeyInterceptPolicy);
    }

    boolean setPassword(String newPassword) {
        return call("setPassword", false, service -> service.setPassword(newPassword));
    }

    boolean setPasswordNone() {
        return call("setPasswordNone", false, IDevicePolicyService::setPasswordNone);
    }

    void setFactoryReset(boolean isNeedWipeSimCards) {
        call("setFactoryReset", false, service -> service.setFactoryReset(isNeedWipeSimCards));
    }
}
