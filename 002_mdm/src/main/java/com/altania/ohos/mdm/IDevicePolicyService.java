/*
 * Lists every policy operation the device's policy service offers, each able to throw
 * RemoteException. DevicePolicyManagerProxy turns that exception into false, -1, null or an empty
 * list. It passes most boolean answers back unchanged.
 */
package com.altania.ohos.mdm;

import java.util.List;

import ohos.interwork.utils.PacMapEx;
import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;

/**
 * The device's policy service, as DevicePolicyManagerProxy reaches it.
 */
public interface IDevicePolicyService extends IRemoteBroker {
    /**
     * The id the policy service is registered under with the platform.
     */
    int SERVICE_ID = 4801;

    /**
     * Must equal the descriptor the service object is registered with, since
     * DevicePolicyManagerProxy queries the broker by it.
     */
    String DESCRIPTOR = "com.altania.ohos.mdm.IDevicePolicyService";

    String getDeviceInfo() throws RemoteException;

    /**
     * The proxy drops this result, and those of setDeviceName, setAirplaneMode and
     * setFactoryReset.
     */
    boolean setGestureWake(boolean gesture) throws RemoteException;

    boolean setDeviceName(String deviceName) throws RemoteException;

    boolean setGestureNavSideEnable(boolean enable) throws RemoteException;

    boolean isGestureNavSideEnable() throws RemoteException;

    boolean setSendNotificationDisabled(boolean disabled) throws RemoteException;

    boolean isSendNotificationDisabled() throws RemoteException;

    boolean setBluetoothEnable(boolean enable, boolean isForce) throws RemoteException;

    boolean setBluetoothPolicies(int mode, String[] bluetoothInfoList) throws RemoteException;

    boolean setWlanPolicies(int mode) throws RemoteException;

    boolean setWlanConfiguration(String config) throws RemoteException;

    boolean setWlanWhiteList(int mode, String[] allowWifiConfigs) throws RemoteException;

    boolean setWifiEnable(boolean enable) throws RemoteException;

    boolean connectWifi(String optionalInfo) throws RemoteException;

    boolean reboot() throws RemoteException;

    boolean shutdown() throws RemoteException;

    boolean setDataConnectivityPolicies(int mode) throws RemoteException;

    boolean setAirplaneMode(int status) throws RemoteException;

    /**
     * Returns an int id of the same kind setCurrentApn and deleteApn take; MdmExample passes it on
     * to setCurrentApn through DeviceManager.
     */
    int createApn(String apnData) throws RemoteException;

    boolean setCurrentApn(int apnId) throws RemoteException;

    /**
     * Ids of the APNs; the proxy gives an empty list on failure.
     */
    List<Integer> getApnList() throws RemoteException;

    boolean deleteApn(int apnId) throws RemoteException;

    boolean installHap(String hapPath) throws RemoteException;

    boolean uninstallHap(String bundleName) throws RemoteException;

    /**
     * The proxy's setEsimStayAliveOn and setEsimStayAliveOff both land here, with isOn true or
     * false.
     */
    boolean setEsimStayAlive(boolean isOn) throws RemoteException;

    /**
     * The three number-list methods share the shape policyName plus PacMapEx, which the proxy
     * passes through as given.
     */
    boolean addMdmNumberList(String policyName, PacMapEx pacMap) throws RemoteException;

    boolean removeMdmNumberList(String policyName, PacMapEx pacMap) throws RemoteException;

    boolean isBlockNumber(String policyName, PacMapEx pacMap) throws RemoteException;

    boolean setPowerKeyInterceptPolicy(int policy) throws RemoteException;

    int getPowerKeyInterceptPolicy() throws RemoteException;

    boolean setPassword(String newPassword) throws RemoteException;

    boolean setPasswordNone() throws RemoteException;

    boolean setFactoryReset(boolean isNeedWipeSimCards) throws RemoteException;
}
