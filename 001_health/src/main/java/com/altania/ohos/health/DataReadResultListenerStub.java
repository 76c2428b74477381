/*
 * Base remote object that receives an asynchronous history query answer through onResult: error
 * code, data type and the value string.
 */
package com.altania.ohos.health;

import ohos.rpc.IRemoteBroker;
import ohos.rpc.RemoteException;
import ohos.rpc.RemoteObject;

/**
 * 历史数据查询结果回调的远程对象
 */
public abstract class DataReadResultListenerStub extends RemoteObject implements IRemoteBroker {
    public DataReadResultListenerStub(String descriptor) {
        super(descriptor);
    }

    public abstract void onResult(int errorCode, int type, String value) throws RemoteException;
}
