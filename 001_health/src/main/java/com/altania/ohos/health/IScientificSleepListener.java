/*
 * Callback the health service calls with an error code and the sleep record string.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;

/**
 * 设备健康服务回调：科学睡眠数据
 */
public interface IScientificSleepListener extends IRemoteBroker {
    void onReceiveData(int errCode, String value) throws RemoteException;
}
