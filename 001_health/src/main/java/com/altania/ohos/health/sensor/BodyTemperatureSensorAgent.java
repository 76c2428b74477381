/*
 * Body temperature agent. Starting wraps the caller's listener in a BaseRealtimeDataListener and
 * registers it through BaseSensorAgent; stopping unregisters it and discards the wrapper.
 */
package com.altania.ohos.health.sensor;

import com.altania.ohos.health.IRealtimeDataListener;

import ohos.app.Context;

/**
 * 体表温度传感器代理
 */
public class BodyTemperatureSensorAgent extends BaseSensorAgent<IBodySensorDataListener> {

    private BaseRealtimeDataListener mRealtimeListener;

    BodyTemperatureSensorAgent(Context context) {
        super(context);
    }

    /**
     * 开始监听体表温度
     * @param listener 传感器监听器
     */
    public void startMeasureBodyTemperature(IBodySensorDataListener listener) {
        // The wrapper is made only once, so a second start before stop still delivers data to the
        // first listener.
        if (mRealtimeListener == null) {
            mRealtimeListener = new BaseRealtimeDataListener(listener);
        }
        startMeasure(listener);
    }

    /**
     * 停止监听体表温度
     * @param listener 传感器监听器
     */
    public void stopMeasureBodyTemperature(IBodySensorDataListener listener) {
        stopMeasure(listener);
        // Cleared only after stopMeasure, which needs this listener to unregister.
        mRealtimeListener = null;
    }

    @Override
    protected int getSensorType() {
        return BodySensorManager.TYPE_BODY_TEMPERATURE;
    }

    @Override
    protected IRealtimeDataListener getRealtimeListener() {
        return mRealtimeListener;
    }

}
