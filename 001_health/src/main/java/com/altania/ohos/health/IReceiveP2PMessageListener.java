/*
 * Callback the health service calls with an error code and a received message string.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;

/**
 * 设备健康服务回调：其他应用发来的消息
 */
public interface IReceiveP2PMessageListener extends IRemoteBroker {
    void onReceiveData(int errCode, String value) throws RemoteException;
}
