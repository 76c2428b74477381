/*
 * Motion sensor agent with the same start and stop flow as the other agents. It registers under
 * TYPE_MOTION, which BaseSensorAgent maps to realtime type 105.
 */
package com.altania.ohos.health.sensor;

import com.altania.ohos.health.IRealtimeDataListener;

import ohos.app.Context;

/**
 * 运动加速度传感器
 */
public class MotionSensorAgent extends BaseSensorAgent<IBodySensorDataListener> {

    private BaseRealtimeDataListener mRealtimeListener;

    MotionSensorAgent(Context context) {
        super(context);
    }

    /**
     * 开始监听加速度
     * @param listener 传感器监听器
     */
    public void startMeasureMotion(IBodySensorDataListener listener) {
        // An existing wrapper is reused, so the listener from the first start is kept until stop
        // clears it.
        if (mRealtimeListener == null) {
            mRealtimeListener = new BaseRealtimeDataListener(listener);
        }
        startMeasure(listener);
    }

    /**
     * 停止监听加速度
     * @param listener 传感器监听器
     */
    public void stopMeasureMotion(IBodySensorDataListener listener) {
        stopMeasure(listener);
        // After this, getRealtimeListener returns null until the next start creates a new wrapper.
        mRealtimeListener = null;
    }

    @Override
    protected int getSensorType() {
        return BodySensorManager.TYPE_MOTION;
    }

    @Override
    protected IRealtimeDataListener getRealtimeListener() {
        return mRealtimeListener;
    }
    
}
