/*
 * Stress agent. Start creates the realtime listener if absent and registers it for TYPE_STRESS.
 * Stop unregisters it, releases this agent from the sensor manager and clears the listener.
 */
package com.altania.ohos.health.sensor;

import com.altania.ohos.health.IRealtimeDataListener;

import ohos.app.Context;

/**
 * 压力传感器代理
 */
public class StressSensorAgent extends BaseSensorAgent<IBodySensorDataListener> {

    private BaseRealtimeDataListener mRealtimeListener;

    StressSensorAgent(Context context) {
        super(context);
    }

    /**
     * 开始监听压力
     * @param listener 传感器监听器
     */
    public void startMeasureStress(IBodySensorDataListener listener) {
        // Creation is skipped when a wrapper exists, so repeated starts don't replace it.
        if (mRealtimeListener == null) {
            mRealtimeListener = new BaseRealtimeDataListener(listener);
        }
        startMeasure(listener);
    }

    /**
     * 停止监听压力
     * @param listener 传感器监听器
     */
    public void stopMeasureStress(IBodySensorDataListener listener) {
        // Afterwards the manager no longer caches this object, so createSensor(TYPE_STRESS)
        // returns a new agent.
        stopMeasure(listener);
        mRealtimeListener = null;
    }

    @Override
    protected int getSensorType() {
        return BodySensorManager.TYPE_STRESS;
    }

    @Override
    protected IRealtimeDataListener getRealtimeListener() {
        return mRealtimeListener;
    }
}
