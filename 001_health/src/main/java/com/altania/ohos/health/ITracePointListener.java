/*
 * Callback the health service calls with an error code and the trace point data string.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;

/**
 * 设备健康服务回调：锻炼轨迹点数据
 */
public interface ITracePointListener extends IRemoteBroker {
    void onReceiveData(int errCode, String value) throws RemoteException;
}
