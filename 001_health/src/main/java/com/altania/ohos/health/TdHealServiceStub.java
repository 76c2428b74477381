package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.IRemoteObject;
import ohos.rpc.RemoteObject;

/**
 * 设备健康服务的远程对象基类，设备上的健康服务继承此类
 */
public abstract class TdHealServiceStub extends RemoteObject implements ITdHealService {
    private static final String DESCRIPTOR = "com.altania.ohos.health.ITdHealService";

    public TdHealServiceStub() {
        super(DESCRIPTOR);
    }

    /**
     * Returns the service behind the remote object, or null when it is not the health service.
     */
    public static ITdHealService asInterface(IRemoteObject remoteObject) {
        IRemoteBroker broker = remoteObject.queryLocalInterface(DESCRIPTOR);
        return broker instanceof ITdHealService ? (ITdHealService) broker : null;
    }
}
