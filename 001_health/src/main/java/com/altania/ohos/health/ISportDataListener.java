/*
 * Callback for startSport; each goal reminder arrives as a PacMap of values.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;
import ohos.utils.PacMap;

/**
 * 设备健康服务回调：锻炼目标提醒数据
 */
public interface ISportDataListener extends IRemoteBroker {
    void onReceiveGoalRemindData(PacMap goalRemindValue) throws RemoteException;
}
