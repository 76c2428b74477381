/*
 * Heart rate agent that pairs the caller's IBodySensorDataListener with a realtime listener and
 * starts or stops heart rate data through BaseSensorAgent.
 */
package com.altania.ohos.health.sensor;

import com.altania.ohos.health.IRealtimeDataListener;

import ohos.app.Context;

/**
 * 心率传感器代理
 */
public class HeartRateSensorAgent extends BaseSensorAgent<IBodySensorDataListener> {

    private BaseRealtimeDataListener mRealtimeListener;

    HeartRateSensorAgent(Context context) {
        super(context);
    }

    /**
     * 开始监听心率
     * @param listener 传感器监听器
     */
    public void startMeasureHeartRate(IBodySensorDataListener listener) {
        if (mRealtimeListener == null) {
            mRealtimeListener = new BaseRealtimeDataListener(listener);
        }
        // The wrapper must exist before this call, otherwise startMeasure reports onError(-1).
        startMeasure(listener);
    }

    /**
     * 停止监听心率
     * @param listener 传感器监听器
     */
    public void stopMeasureHeartRate(IBodySensorDataListener listener) {
        // Must run before the field is nulled, because stopMeasure reads it through
        // getRealtimeListener to unregister.
        stopMeasure(listener);
        mRealtimeListener = null;
    }

    @Override
    protected int getSensorType() {
        return BodySensorManager.TYPE_HEART_RATE;
    }

    @Override
    protected IRealtimeDataListener getRealtimeListener() {
        return mRealtimeListener;
    }

}
