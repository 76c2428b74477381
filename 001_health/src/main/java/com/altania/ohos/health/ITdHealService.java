/*
 * Calls an app makes on the device's health service. Most take the caller's bundle name first.
 * Asynchronous answers come back through the listener objects passed in, which are RemoteObject or
 * IRemoteBroker types that can cross the IPC boundary.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;
import ohos.utils.PacMap;

/**
 * 设备健康服务接口，HealthManagerProxy通过它访问设备上的健康服务
 */
public interface ITdHealService extends IRemoteBroker {
    void queryHistoryData(String bundleName, HealthQueryOption option, DataReadResultListenerStub listener)
        throws RemoteException;

    /**
     * Returns the history answer as a string directly instead of through a listener.
     */
    String queryHistoryDataSync(String bundleName, HealthQueryOption option) throws RemoteException;

    void startReadRealtimeData(String bundleName, int period, int type, RealTimeListenerStub listener)
        throws RemoteException;

    /**
     * Takes the type and the listener that were passed to startReadRealtimeData.
     */
    void stopReadRealtimeData(String bundleName, int type, RealTimeListenerStub listener) throws RemoteException;

    int setDeviceSwitch(String bundleName, int type, int value) throws RemoteException;

    int setThresholdData(String bundleName, int type, String value) throws RemoteException;

    int setDeviceConfig(String bundleName, PacMap config) throws RemoteException;

    int isSetStressInquiryData() throws RemoteException;

    boolean isInSleep(long time) throws RemoteException;

    void startSport(int type, PacMap goal, boolean isAutoStopped, ISportDataListener listener) throws RemoteException;

    void queryTracePonit(String bundleName, int recordId, ITracePointListener listener) throws RemoteException;

    void querySleepRecord(String bundleName, long startTime, long endTime, IScientificSleepListener listener)
        throws RemoteException;

    void registerReceiver(String bundleName, IReceiveP2PMessageListener listener) throws RemoteException;

    /**
     * dstPackageName picks the app whose registered receiver gets the payload; the listener
     * reports the send result.
     */
    void sendMessage(String bundleName, String dstPackageName, String payload, ISendP2PMessageListener listener)
        throws RemoteException;

    boolean unregisterReceiver(String bundleName) throws RemoteException;
}
