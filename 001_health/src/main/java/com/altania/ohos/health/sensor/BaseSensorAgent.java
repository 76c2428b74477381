/*
 * Shared start and stop logic for the body sensor agents. A subclass supplies its sensor type and
 * a realtime listener. startMeasure maps the sensor type to a realtime data type and registers
 * that listener with HealthManager. stopMeasure unregisters it and drops the cached agent from the
 * sensor manager. Subclasses must create their realtime listener before startMeasure and keep it
 * until stopMeasure returns.
 */
package com.altania.ohos.health.sensor;

import com.altania.ohos.health.HealthManager;
import com.altania.ohos.health.IRealtimeDataListener;

import ohos.app.Context;

/**
 * sensor代理基类
 */
public abstract class BaseSensorAgent<T extends IBodySensorDataListener> {

    /**
     * Period value passed to startReadRealtimeData on every start.
     */
    protected static final int PERIOD_DEFAULT = 0;

    protected Context mContext;
    protected T mDataListener;

    BaseSensorAgent(Context context) {
        mContext = context;
    }

    protected void startMeasure(T listener) {
        mDataListener = listener;
        IRealtimeDataListener realtimeDataListener = getRealtimeListener();
        if (realtimeDataListener == null) {
            // Without a realtime listener nothing is registered. The caller gets onError(-1), yet
            // mDataListener already holds the new listener.
            listener.onError(-1);
            return;
        }

        HealthManager.getInstance(mContext).startReadRealtimeData(getRealtimeTypeBySensorType(getSensorType()),
            PERIOD_DEFAULT, getRealtimeListener());
    }

    protected void stopMeasure(T listener) {
        HealthManager.getInstance(mContext).stopReadRealtimeData(getRealtimeTypeBySensorType(getSensorType()),
            getRealtimeListener());
        // Releasing the type clears the manager's cached agent, so a later createSensor for this
        // type builds a new agent.
        HealthManager.getInstance(mContext).getSensorManager().releaseSensor(getSensorType());
        mDataListener = null;
    }

    protected int getRealtimeTypeBySensorType(int sensorType) {
        // Unknown sensor types map to -1. For example, TYPE_SPO2 (2) gives 102.
        int realtimeType = -1;
        switch (sensorType) {
            case BodySensorManager.TYPE_HEART_RATE:
                realtimeType = 101;
                break;
            case BodySensorManager.TYPE_SPO2:
                realtimeType = 102;
                break;
            case BodySensorManager.TYPE_STRESS:
                realtimeType = 103;
                break;
            case BodySensorManager.TYPE_BODY_TEMPERATURE:
                realtimeType = 104;
                break;
            case BodySensorManager.TYPE_MOTION:
                realtimeType = 105;
                break;
            default:
                break;
        }
        return realtimeType;
    }

    /**
     * sensor类型
     * @return int
     */
    protected abstract int getSensorType();

    /**
     * 实时数据监听器
     * @return IRealtimeDataListener
     */
    protected abstract IRealtimeDataListener getRealtimeListener();
}
