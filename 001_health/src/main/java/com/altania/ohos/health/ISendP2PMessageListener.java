/*
 * Callback the health service calls with the error code of a sendMessage.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;

/**
 * 设备健康服务回调：消息发送结果
 */
public interface ISendP2PMessageListener extends IRemoteBroker {
    void onSendResult(int errCode) throws RemoteException;
}
