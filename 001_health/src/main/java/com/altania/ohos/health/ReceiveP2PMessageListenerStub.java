/*
 * Base remote object implementing IReceiveP2PMessageListener, ready to pass to registerReceiver.
 */
package com.altania.ohos.health;

import ohos.rpc.RemoteObject;

/**
 * 消息接收回调的远程对象
 */
public abstract class ReceiveP2PMessageListenerStub extends RemoteObject implements IReceiveP2PMessageListener {
    public ReceiveP2PMessageListenerStub(String descriptor) {
        super(descriptor);
    }
}
