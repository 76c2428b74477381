package com.altania.ohos.health;

public interface IRealtimeDataListener {
    /**
     * Receives pushed data with an error code, tagged with its data type.
     */
    void onReceiveData(int errCode, int dataType, String result);
}
