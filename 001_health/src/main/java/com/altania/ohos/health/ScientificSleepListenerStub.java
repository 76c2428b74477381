/*
 * Base remote object implementing IScientificSleepListener, which querySleepRecord takes as its
 * listener.
 */
package com.altania.ohos.health;

import ohos.rpc.RemoteObject;

/**
 * 科学睡眠回调的远程对象
 */
public abstract class ScientificSleepListenerStub extends RemoteObject implements IScientificSleepListener {
    public ScientificSleepListenerStub(String descriptor) {
        super(descriptor);
    }
}
