/*
 * Adapts realtime data callbacks to an IBodySensorDataListener. Error code 0 forwards the data
 * string, any other code goes to onError, and a null listener turns every callback into a no-op.
 */
package com.altania.ohos.health.sensor;

import com.altania.ohos.health.IRealtimeDataListener;

public class BaseRealtimeDataListener implements IRealtimeDataListener {

    private final IBodySensorDataListener mListener;

    public BaseRealtimeDataListener(IBodySensorDataListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceiveData(int errorCode, int dataType, String data) {
        if (mListener != null) {
            if (errorCode == 0) {
                mListener.onSensorDataUpdate(errorCode, data);
            } else {
                mListener.onError(errorCode);
            }
        }
    }
}
