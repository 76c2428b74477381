package com.altania.ohos.health;

public interface IRealtimeDataListener {
    /**
     * Receives pushed data tagged with its data type and an error code.
     */
    void onReceiveData(int dataType, int err, String result);
}
