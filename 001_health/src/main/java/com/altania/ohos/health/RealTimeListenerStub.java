/*
 * Base remote object that receives realtime readings, each with an error code, data type and value
 * string, after startReadRealtimeData.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;
import ohos.rpc.RemoteObject;

/**
 * 实时数据回调的远程对象
 */
public abstract class RealTimeListenerStub extends RemoteObject implements IRemoteBroker {
    public RealTimeListenerStub(String descriptor) {
        super(descriptor);
    }

    public abstract void onReceiveData(int errCode, int type, String value) throws RemoteException;
}
