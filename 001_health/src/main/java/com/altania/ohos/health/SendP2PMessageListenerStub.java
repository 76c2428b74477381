/*
 * Base remote object implementing ISendP2PMessageListener, which sendMessage takes to report the
 * send result.
 */
package com.altania.ohos.health;

import ohos.rpc.RemoteObject;

/**
 * 消息发送结果回调的远程对象
 */
public abstract class SendP2PMessageListenerStub extends RemoteObject implements ISendP2PMessageListener {
    public SendP2PMessageListenerStub(String descriptor) {
        super(descriptor);
    }
}
