/*
 * Hands out one cached agent per body sensor type. createSensor builds the agent on the first
 * request for a type, returns the cached one after that, and casts it to whatever agent type the
 * caller expects. releaseSensor forgets the cached agent, so the next request builds a fresh one.
 * The type constants here are also the inputs that BaseSensorAgent maps to realtime data types.
 */
package com.altania.ohos.health.sensor;

import ohos.app.Context;

/**
 * body传感器管理类
 */
public class BodySensorManager {

    /**
     * One cached slot per type. null means the agent has not been created yet or was released.
     */
    private HeartRateSensorAgent mHeartRateSensorAgent;
    private BodyTemperatureSensorAgent mBodyTemperatureSensorAgent;
    private Spo2SensorAgent mSpo2SensorAgent;
    private StressSensorAgent mStressSensorAgent;
    private MotionSensorAgent mMotionSensorAgent;

    /**
     * 心率传感器
     */
    public static final int TYPE_HEART_RATE = 1;

    /**
     * 血氧传感器
     */
    public static final int TYPE_SPO2 = 2;

    /**
     * 压力传感器
     */
    public static final int TYPE_STRESS = 3;

    /**
     * 体表温度传感器
     */
    public static final int TYPE_BODY_TEMPERATURE = 4;

    /**
     * 运动加速度传感器
     */
    public static final int TYPE_MOTION = 5;

    /**
     * 创建传感器
     * @param sensorType sensorType
     * @param <T> the sensorType
     * @return sensor
     */
    public <T extends BaseSensorAgent<? extends IBodySensorDataListener>> T createSensor(int sensorType, Context context) {
        // The cast is unchecked. Requesting TYPE_SPO2 while assigning the result to
        // HeartRateSensorAgent compiles, but throws ClassCastException at the call site.
        switch (sensorType) {
            case TYPE_HEART_RATE:
                if (mHeartRateSensorAgent == null) {
                    // The context is used only when the agent is first built. Later calls with
                    // another context still get the agent that holds the first one.
                    mHeartRateSensorAgent = new HeartRateSensorAgent(context);
                }
                return (T) mHeartRateSensorAgent;
            case TYPE_SPO2:
                if (mSpo2SensorAgent == null) {
                    mSpo2SensorAgent = new Spo2SensorAgent(context);
                }
                return (T) mSpo2SensorAgent;
            case TYPE_STRESS:
                if (mStressSensorAgent == null) {
                    mStressSensorAgent = new StressSensorAgent(context);
                }
                return (T) mStressSensorAgent;
            case TYPE_BODY_TEMPERATURE:
                if (mBodyTemperatureSensorAgent == null) {
                    mBodyTemperatureSensorAgent = new BodyTemperatureSensorAgent(context);
                }
                return (T) mBodyTemperatureSensorAgent;
            case TYPE_MOTION:
                if (mMotionSensorAgent == null) {
                    mMotionSensorAgent = new MotionSensorAgent(context);
                }
                return (T) mMotionSensorAgent;
            default:
                // Only the five TYPE_ constants are accepted; for example, 0 or 6 throws here.
                throw new IllegalArgumentException("invalid sensor type");
        }
    }

    /**
     * 释放传感器
     * @param typeOfToBeRelease 待释放的传感器类型
     */
    public void releaseSensor(int typeOfToBeRelease) {
        switch (typeOfToBeRelease) {
            case TYPE_HEART_RATE:
                mHeartRateSensorAgent = null;
                break;
            case TYPE_SPO2:
                mSpo2SensorAgent = null;
                break;
            case TYPE_STRESS:
                mStressSensorAgent = null;
                break;
            case TYPE_BODY_TEMPERATURE:
                mBodyTemperatureSensorAgent = null;
                break;
            case TYPE_MOTION:
                mMotionSensorAgent = null;
                break;
            // Unknown types are ignored here, while createSensor rejects them.
            default:
                break;
        }
    }
}
