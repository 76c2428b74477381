/*
 * Blood oxygen agent registered under TYPE_SPO2. It wraps the caller's listener so that readings
 * with error code 0 arrive through onSensorDataUpdate and all other codes through onError.
 */
package com.altania.ohos.health.sensor;

import com.altania.ohos.health.IRealtimeDataListener;

import ohos.app.Context;

/**
 * 血氧传感器代理
 */
public class Spo2SensorAgent extends BaseSensorAgent<IBodySensorDataListener> {

    private BaseRealtimeDataListener mRealtimeListener;

    Spo2SensorAgent(Context context) {
        super(context);
    }

    /**
     * 开始监听血氧
     * @param listener 传感器监听器
     */
    public void startMeasureSpo2(IBodySensorDataListener listener) {
        // Reused when already set, so only the first start's listener receives data until stop.
        if (mRealtimeListener == null) {
            mRealtimeListener = new BaseRealtimeDataListener(listener);
        }
        startMeasure(listener);
    }

    /**
     * 停止监听血氧
     * @param listener 传感器监听器
     */
    public void stopMeasureSpo2(IBodySensorDataListener listener) {
        // Unregisters with the current wrapper and releases the cached agent in the sensor manager
        // before the wrapper is dropped.
        stopMeasure(listener);
        mRealtimeListener = null;
    }

    @Override
    protected int getSensorType() {
        return BodySensorManager.TYPE_SPO2;
    }

    @Override
    protected IRealtimeDataListener getRealtimeListener() {
        return mRealtimeListener;
    }
}
