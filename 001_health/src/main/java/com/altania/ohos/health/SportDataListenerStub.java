/*
 * Base remote object implementing ISportDataListener, which startSport takes for goal reminders.
 */
package com.altania.ohos.health;

import ohos.rpc.RemoteObject;

/**
 * 锻炼目标提醒回调的远程对象
 */
public abstract class SportDataListenerStub extends RemoteObject implements ISportDataListener {
    public SportDataListenerStub(String descriptor) {
        super(descriptor);
    }
}
