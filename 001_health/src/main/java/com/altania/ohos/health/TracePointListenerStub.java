/*
 * Base remote object implementing ITracePointListener, which queryTracePonit takes as its
 * listener.
 */
package com.altania.ohos.health;

import ohos.rpc.RemoteObject;

/**
 * 轨迹点回调的远程对象
 */
public abstract class TracePointListenerStub extends RemoteObject implements ITracePointListener {
    public TracePointListenerStub(String descriptor) {
        super(descriptor);
    }
}
