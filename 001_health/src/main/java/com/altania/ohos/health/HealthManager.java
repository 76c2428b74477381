/*
 * Singleton facade that turns typed calls into requests on one HealthManagerProxy. Each
 * synchronous query method puts a config's start and end (or 0 and 0 when no config is taken) into
 * a HealthQueryOption with a fixed numeric code, then returns the proxy's String reply. Switch,
 * threshold, period and messaging methods forward fixed codes and stringified values. Some of them
 * turn a returned ERR_INVALID_ARGS or ERR_UNKNOWN into GenericException. Sensor agents are created
 * through one BodySensorManager built with the instance.
 */
package com.altania.ohos.health;

import com.altania.ohos.health.sensor.BodySensorManager;
import com.altania.ohos.health.sensor.BodyTemperatureSensorAgent;
import com.altania.ohos.health.sensor.HeartRateSensorAgent;
import com.altania.ohos.health.sensor.MotionSensorAgent;
import com.altania.ohos.health.sensor.Spo2SensorAgent;
import com.altania.ohos.health.sensor.StressSensorAgent;

import java.util.ArrayList;
import java.util.Locale;

import ohos.app.Context;
import ohos.hiviewdfx.HiLog;
import ohos.hiviewdfx.HiLogLabel;

/**
 * 终端健康度量与管理服务，用于启动健康度量相关传感器、设置健康度量相关开关、给健康度量设置阈值以及对健康度量数据进行查询。
 * 在使用HealthManager功能之前，需要先申请HealthManager：
 * <pre> {@code
 * HealthManager healthManager = HealthManager.getInstance(context);
 * }</pre>
 * 该操作会返回HealthManager的实例，而获得该实例后，需要调用init完成服务的绑定：
 * <pre> {@code
 * healthManager.init(new HealthInitListener() {
 *     @Override
 *     public void onServiceReady() {
 *         // 服务进行初始化, 在服务初始化完成后，进行功能的使用
 *     }
 *
 *     @Override
 *     public void onServiceDisconnect(int code) {
 *         // 服务异常，应停止对health功能的使用
 *     }
 * });
 * }</pre>
 * 绑定服务成功后，可以操作HealthManager的对象进行功能使用，在不使用HealthManager功能后，需要定义对服务的解绑定。
 * <pre> {@code
 * healthManager.release();
 * }</pre>
 */
public class HealthManager {
    private static final String TAG = "TdHealthManager";

    /**
     * Used only by setHeartRateWarning, the single logging call in this class.
     */
    private static final HiLogLabel LOG_LABEL = new HiLogLabel(3, TdUtils.HILOG_DOMAIN, TAG);

    /**
     * Empty array used purely as the monitor for getInstance; no other method locks on it.
     */
    private static final Object DEVICE_LOCK = new byte[0];

    private static volatile HealthManager sInstance;

    /**
     * API的调用成功；
     */
    public static final int ERR_SUCCESS = 0;
    /**
     * 操作完成，不再需要后续操作；
     */
    public static final int ERR_FINISH = 1;
    /**
     * 服务访问失败;
     */
    public static final int ERR_SERVICE_DEAD = 1000;
    /**
     * 跨进程调用异常;
     */
    public static final int ERR_REMOTE_EXCEPTION = 999;
    /**
     * API调用传入的参数不符合要求；
     */
    public static final int ERR_INVALID_ARGS = 998;
    /**
     * 此参数用来标识传入的type是错误的；
     */
    public static final int ERR_INVALID_TYPE = 997;
    /**
     * 此参数用来标识后台传来的数据非法；
     */
    public static final int ERR_INVALID_RESULT = 996;
    /**
     * 未知错误
     */
    public static final int ERR_UNKNOWN = -1;

    /**
     * 室外跑类型
     */
    public static final int WORKOUT_TYPE_RUN_OUTDOOR = 1;

    /**
     * 室内跑类型
     */
    public static final int WORKOUT_TYPE_RUN_INDOOR = 5;

    /**
     * Application context from the first getInstance call; passed to createSensor by every sensor
     * getter.
     */
    private Context mContext;
    /**
     * Created once with the instance; every query, switch, threshold, period and messaging method
     * delegates to it.
     */
    private HealthManagerProxy mProxy;

    /**
     * Shared object returned by getSensorManager and used by all get*Sensor methods, so callers
     * and those methods work through the same manager.
     */
    private BodySensorManager mSensorManager;

    /**
     * 获取HealthManager实例
     *
     * @param context 上下文内容对象
     * @return HealthManager实例
     */
    public static HealthManager getInstance(Context context) throws IllegalArgumentException {
        // Double-checked locking; sInstance is volatile, so no thread sees it before its fields
        // are set, and a null context throws only when no instance exists yet.
        if (sInstance == null) {
            synchronized (DEVICE_LOCK) {
                if (sInstance == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("context is null");
                    }
                    // The first caller's application context is stored. Later calls return this
                    // instance and ignore whatever context they pass.
                    sInstance = new HealthManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 构造体，用于初始化管理类示例
     *
     * @param context 上下文内容对象
     */
    private HealthManager(Context context) {
        mContext = context;
        mSensorManager = new BodySensorManager();
        mProxy = new HealthManagerProxy(context);
    }

    /**
     * 初始化设备健康度量与管理服务，在使用健康度量与管理服务前首先调用此函数初始化
     * 如果服务尚未被初始化，则会尝试bind到服务端，成功后方可使用healthdevice中的其他api
     *
     * @param listener callback的监听函数
     */
    public void init(HealthInitListener listener) {
        // The listener goes straight to the proxy; the ready and disconnect callbacks are
        // delivered from there.
        mProxy.init(listener);
    }

    /**
     * 释放设备健康度量与管理服务,此函数可以在实例销毁时使用，释放HealthManager初始化过程中绑定的服务实例
     */
    public void release() {
        // release does not clear sInstance, so getInstance keeps returning this same object
        // afterwards.
        mProxy.release();
    }

    /**
     * 查询历史心率数据记录
     *
     * @param config 心率历史数据查询配置
     * @return 历史心率数据JSON数据
     */
    public String queryHeartRateRecords(HeartRateQueryConfig config) throws ServiceStateException {
        // Every range query follows this pattern: the config's bounds go into the option
        // unchanged. A null config therefore throws NullPointerException before the proxy is
        // reached, and a builder bound that was never set arrives as 0.
        HealthQueryOption option = new HealthQueryOption(201,
            config.getStartTime(), config.getEndTime());
        // ServiceStateException from the proxy propagates to the caller; the reply string is
        // returned without parsing.
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询历史血氧数据记录
     *
     * @param config 血氧历史数据查询配置
     * @return 历史血氧数据JSON数据
     */
    public String querySpo2Records(Spo2QueryConfig config) throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(202,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询历史体温数据
     *
     * @param config 体温数据查询配置
     * @return 体温历史数据的JSON
     */
    public String queryBodyTemperatureRecords(BodyTemperatureQueryConfig config) throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(206,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询历史压力记录
     *
     * @param config 压力历史数据查询配置
     * @return 压力历史数据JSON数据
     */
    public String queryStressRecords(StressQueryConfig config) throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(203,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询历史锻炼记录
     *
     * @param config 锻炼历史数据查询配置
     * @return 锻炼记录表JSON数组
     */
    public String queryWorkoutRecords(WorkoutQueryConfig config) throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(205,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 步数查询接口
     *
     * @param config 步数的查询配置
     * @return 查询返回的步数JSON信息
     */
    public String queryStepsInRange(StepsQueryConfig config) throws ServiceStateException {
        // Same shape as the other range queries; only the code 207 and the config type set it
        // apart.
        HealthQueryOption option = new HealthQueryOption(207,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 里程查询接口
     *
     * @param config 里程查询配置
     * @return 查询返回的里程JSON信息
     */
    public String queryDistanceInRange(DistanceQueryConfig config) throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(208,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 卡路里查询接口
     *
     * @param config 卡路里查询配置
     * @return 查询返回的卡路里JSON信息
     */
    public String queryCalorieInRange(CalorieQueryConfig config) throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(209,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 睡眠记录查询接口
     *
     * @param config 睡眠记录查询配置
     * @return 查询返回的睡眠数据JSON信息
     */
    public String querySleepRecords(SleepQueryConfig config) throws ServiceStateException {
        // Besides the range, this request adds the config's type under "sleepType"; with the
        // builder default that is TYPE_SCIENCE, 1.
        HealthQueryOption option = new HealthQueryOption(204,
            config.getStartTime(), config.getEndTime());
        option.putExtra("sleepType", config.getType());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询锻炼日数据
     *
     * @return 锻炼日数据JSON数据
     */
    public String queryExerciseDailyRecord() throws ServiceStateException {
        // Queries without a config pass 0 for both bounds, so only the code tells them apart: 210
        // here, 215 in queryExerciseDailyWeekRecord.
        HealthQueryOption option = new HealthQueryOption(210, 0, 0);
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 里程分段数据查询接口
     *
     * @param config 里程查询配置
     * @return 查询返回的里程JSON信息
     */
    public String querySegmentDistanceInRange(DistanceQueryConfig config) throws ServiceStateException {
        // Takes the same config type as queryDistanceInRange; the code 212 instead of 208 is the
        // only difference in the request.
        HealthQueryOption option = new HealthQueryOption(212,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 步数分段数据查询接口
     *
     * @param config 步数的查询配置
     * @return 查询返回的步数JSON信息
     */
    public String querySegmentStepInRange(StepsQueryConfig config) throws ServiceStateException {
        // Shares StepsQueryConfig with queryStepsInRange; 213 versus 207 is the only difference.
        HealthQueryOption option = new HealthQueryOption(213,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 卡路里分段数据查询接口
     *
     * @param config 卡路里查询配置
     * @return 查询返回的卡路里JSON信息
     */
    public String querySegmentCalorieInRange(CalorieQueryConfig config) throws ServiceStateException {
        // Shares CalorieQueryConfig with queryCalorieInRange; 214 versus 209 is the only
        // difference.
        HealthQueryOption option = new HealthQueryOption(214,
            config.getStartTime(), config.getEndTime());
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询周锻炼数据
     *
     * @return 周锻炼数据JSON数据
     */
    public String queryExerciseDailyWeekRecord() throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(215, 0, 0);
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询血氧提醒参数
     *
     * @return 血氧提醒参数
     */
    public String querySpo2RemindParam() throws ServiceStateException {
        // The three parameter queries use codes 217, 218 and 219, each with a zero range.
        HealthQueryOption option = new HealthQueryOption(217, 0, 0);
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询心率提醒参数
     *
     * @return 心率提醒参数
     */
    public String queryHeartRemindParam() throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(218, 0, 0);
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 查询体温提醒配置
     *
     * @return 体温提醒配置
     */
    public String queryTemperatureRemindParam() throws ServiceStateException {
        HealthQueryOption option = new HealthQueryOption(219, 0, 0);
        return mProxy.queryHistoryDataSync(option);
    }

    /**
     * 获取传感器模块设置
     *
     * @return 返回健康传感器设置类的对象
     */
    public BodySensorManager getSensorManager() {
        // Returns the shared manager itself, the same object the get*Sensor methods create agents
        // through.
        return mSensorManager;
    }

    /**
     * 获取心率传感器
     *
     * @return 返回心率传感器对象
     */
    public HeartRateSensorAgent getHeartRateSensor() {
        // createSensor's result is cast to the return type, so each sensor type must stay paired
        // with the matching agent class or a ClassCastException follows.
        return mSensorManager.createSensor(BodySensorManager.TYPE_HEART_RATE, mContext);
    }



    /**
     * 获取体温传感器
     *
     * @return 返回体温传感器对象
     */
    public BodyTemperatureSensorAgent getBodyTemperatureSensor() {
        // Each call invokes createSensor again with the stored application context; the result is
        // cast to the declared agent type as in getHeartRateSensor.
        return mSensorManager.createSensor(BodySensorManager.TYPE_BODY_TEMPERATURE, mContext);
    }

    /**
     * 获取Spo2传感器
     *
     * @return 返回血氧传感器对象
     */
    public Spo2SensorAgent getSpo2Sensor() {
        return mSensorManager.createSensor(BodySensorManager.TYPE_SPO2, mContext);
    }

    /**
     * 获取压力传感器
     *
     * @return 返回压力传感器对象
     */
    public StressSensorAgent getStressSensor() {
        return mSensorManager.createSensor(BodySensorManager.TYPE_STRESS, mContext);
    }

    /**
     * 获取运动传感器
     *
     * @return 返回运动传感器对象
     */
    public MotionSensorAgent getMotionSensor() {
        return mSensorManager.createSensor(BodySensorManager.TYPE_MOTION, mContext);
    }

    /**
     * 打开心率持续监测开关
     */
    public void switchOnHeartRateContinueMeasure() throws ServiceStateException {
        // Switch methods pass a fixed code and the wanted state. The int they return is not
        // surfaced to the caller here, so failures reach it only as exceptions from the proxy.
        mProxy.setDeviceSwitch(301, true);
    }

    /**
     * 关闭心率持续监测开关
     */
    public void switchOffHeartRateContinueMeasure() throws ServiceStateException {
        mProxy.setDeviceSwitch(301, false);
    }

    /**
     * 打开血氧自动检测开关
     */
    public void switchOnSpo2AutoMeasure() throws ServiceStateException {
        mProxy.setDeviceSwitch(302, true);
    }

    /**
     * 打开体温自动检测开关
     */
    public void switchOnBodyTemperatureAutoMeasure() throws ServiceStateException {
        // On and off for a feature share one code: 301 heart rate, 302 Spo2, 303 stress, 308 body
        // temperature.
        mProxy.setDeviceSwitch(308, true);
    }

    /**
     * 关闭血氧自动检测开关
     */
    public void switchOffSpo2AutoMeasure() throws ServiceStateException {
        mProxy.setDeviceSwitch(302, false);
    }

    /**
     * 关闭体温自动检测开关
     */
    public void switchOffBodyTemperatureAutoMeasure() throws ServiceStateException {
        mProxy.setDeviceSwitch(308, false);
    }

    /**
     * 打开压力自动检测开关
     */
    public void switchOnStressAutoMeasure() throws WrongStateException, ServiceStateException {
        // Unlike the other switches, the result is inspected; any code other than -2 returns
        // normally.
        int code = mProxy.setDeviceSwitch(303, true);
        // -2：尚未设置压力标定数据
        if (code == -2) {
            throw new WrongStateException("You should set stress inquiry data before enable auto measure");
        }
    }

    /**
     * 关闭压力自动检测开关
     */
    public void switchOffStressAutoMeasure() throws ServiceStateException {
        mProxy.setDeviceSwitch(303, false);
    }

    /**
     * 开启运动传感器测量开关
     *
     * @param freqSwitch 检测频率
     */
    public void switchOnMotionSensorMeasure(int freqSwitch) throws ServiceStateException {
        // freqSwitch is forwarded without a range check; the proxy takes the on/off flag first and
        // the frequency second.
        mProxy.switchSensorMeasure(true, freqSwitch);
    }

    /**
     * 关闭运动传感器测量开关
     */
    public void switchOffMotionSensorMeasure() throws ServiceStateException {
        mProxy.switchSensorMeasure(false, 1);
    }

    /**
     * 设置心率报警阈值
     *
     * @param low  心率阈值低数值
     * @param high 心率阈值高数值
     */
    public void setHeartRateWarning(int high, int low) throws ServiceStateException {
        // Parameters arrive high first. For example, (120, 50) sends "120" under 412, then "50"
        // under 411. (50, 120) or equal values only log an error, send nothing and throw nothing.
        if (high > low) {
            // High is sent before low, so if the first call throws, the low threshold is never
            // set. Neither result code is checked here, unlike in setBodyTemperatureWarning.
            mProxy.setThresholdData(412, high + "");
            mProxy.setThresholdData(411, low + "");
        } else {
            HiLog.error(LOG_LABEL, "setHeartRateWarning, LOW(%{public}d) is not lower than HIGHT(%{public}d)", low,
                high);
        }
    }

    /**
     * 设置体温的阈值
     *
     * @param low  体温阈值低数值
     * @param high 体温阈值高数值
     */
    public void setBodyTemperatureWarning(float high, float low) throws ServiceStateException, GenericException {
        // Equal or inverted bounds throw before anything is sent. For example, high 37.0 and low
        // 37.5 give "code:998,msg:LOW(37.50) is not lower than HIGHT(37.00)" from getMessage.
        if (high > low) {
            // Float-to-String uses Java's float formatting, so 38.5f is sent as "38.5" and 38f as
            // "38.0".
            int errorCode = mProxy.setThresholdData(422, high + "");
            if (errorCode == ERR_INVALID_ARGS) {
                throw new GenericException("High body temperature threshold data error!", errorCode);
            }
            // Reached only when the high threshold was not answered with ERR_INVALID_ARGS; any
            // other code for either call returns normally.
            errorCode = mProxy.setThresholdData(421, low + "");
            if (errorCode == ERR_INVALID_ARGS) {
                throw new GenericException("Low body temperature threshold data error!", errorCode);
            }
        } else {
            // Locale.ROOT keeps '.' as the decimal separator in the message whatever the device
            // locale.
            throw new GenericException(String.format(Locale.ROOT, "LOW(%.2f) is not lower than HIGHT(%.2f)",
                low, high), ERR_INVALID_ARGS);
        }
    }

    /**
     * 关闭心率报警功能
     */
    public void cancelHeartRateWarning() throws ServiceStateException {
        // Two switches are turned off in order, 305 then 304; an exception on the first leaves the
        // second untouched.
        mProxy.setDeviceSwitch(305, false);
        mProxy.setDeviceSwitch(304, false);
    }

    /**
     * 设置压力报警阈值
     *
     * @param stress 压力阈值数值
     */
    public void setStressWarning(int stress) throws ServiceStateException {
        // Integer thresholds are sent as decimal strings, e.g. 80 becomes "80", with no range
        // check beforehand.
        mProxy.setThresholdData(403, stress + "");
    }

    /**
     * 关闭压力报警功能
     */
    public void cancelStressWarning() throws ServiceStateException {
        mProxy.setDeviceSwitch(307, false);
    }

    /**
     * 设置血氧报警阈值
     *
     * @param spo2 血氧阈值数值
     */
    public void setSpo2Warning(int spo2) throws ServiceStateException {
        mProxy.setThresholdData(402, spo2 + "");
    }

    /**
     * 关闭血氧报警功能
     */
    public void cancelSpo2Warning() throws ServiceStateException {
        mProxy.setDeviceSwitch(306, false);
    }

    /**
     * 关闭体温报警功能
     */
    public void cancelBodyTemperatureWarning() throws ServiceStateException {
        // Same two-step pattern as cancelHeartRateWarning: 310 is switched off before 309, and a
        // throw on the first skips the second.
        mProxy.setDeviceSwitch(310, false);
        mProxy.setDeviceSwitch(309, false);
    }
    /**
     * 设置血氧报警的次数
     *
     * @param count 血氧报警次数
     */
    public void setSpo2WarningCnt(int count) throws ServiceStateException {
        // Counts use codes 404, 405 and 406; the value is unchecked, so 0 or a negative count
        // reaches the proxy as given.
        mProxy.setThresholdData(404, count + "");
    }

    /**
     * 设置心率报警的次数
     *
     * @param count 设置心率报警的次数
     */
    public void setHeartWarningCnt(int count) throws ServiceStateException {
        mProxy.setThresholdData(405, count + "");
    }

    /**
     * 设置体温报警的次数
     *
     * @param count 体温报警次数
     */
    public void setBodyTemperatureWarningCnt(int count) throws ServiceStateException {
        mProxy.setThresholdData(406, count + "");
    }

    /**
     * 配置压力测量的标定数据
     *
     * @param score       标定分数
     * @param startTime   开始时间
     * @param inquiryData 标定参数值
     */
    public void setStressInquiryData(int score, long startTime, float[] inquiryData)
        throws ServiceStateException, GenericException {
        // Only ERR_INVALID_ARGS becomes an exception; any other returned code, including
        // ERR_UNKNOWN, returns normally.
        int code = mProxy.setStressFeature(score, startTime, inquiryData);
        if (code == ERR_INVALID_ARGS) {
            throw new GenericException("args is invalid!", code);
        }
    }

    /**
     * 检测压力的标定数据是否已经设置
     *
     * @return 压力标定数据的设置状态
     */
    public int isSetStressInquiryData() throws ServiceStateException {
        // The proxy's int is returned as is, without mapping to a boolean or exception.
        return mProxy.isSetStressInquiryData();
    }

    /**
     * 召测指定类型相关传感器数据
     *
     * @param sensorType 传感器类型
     * @param period     召测周期
     * @param listener   传感器监听器
     */
    public void startReadRealtimeData(int sensorType, int period, IRealtimeDataListener listener) {
        // The proxy takes period before sensorType, the reverse of this method's parameters, so
        // swapping them here would change the request without any error.
        mProxy.startReadRealtimeData(period, sensorType, listener);
    }

    /**
     * 停止召测指定类型传感器数据
     *
     * @param sensorType 传感器类型
     * @param listener   传感器监听器
     */
    public void stopReadRealtimeData(int sensorType, IRealtimeDataListener listener) {
        mProxy.stopReadRealtimeData(sensorType, listener);
    }

    /**
     * 配置心率检测周期
     *
     * @param period      心率检测周期
     * @param isNeedOpens 是否打开状态开关，调整完成后，是否需要打开心率开关
     */
    public void setHeartRateMeasurePeriod(long period, boolean isNeedOpens) throws ServiceStateException, GenericException {
        if (isNeedOpens) {
            // The switch is turned on before the period is set; if switching throws, the period is
            // never changed.
            switchOnHeartRateContinueMeasure();
        }
        // Period codes are 502, 503, 504 and 505 across the four methods; in each, only
        // ERR_INVALID_ARGS is raised.
        int code = mProxy.setMeasurePeriod(502, period);
        if (code == ERR_INVALID_ARGS) {
            throw new GenericException("args is invalid", code);
        }
    }

    /**
     * 配置血氧检测周期
     *
     * @param period      血氧检测周期
     * @param isNeedOpens 是否打开状态开关，调整完成后，是否需要打开血氧开关
     */
    public void setSpo2MeasurePeriod(long period, boolean isNeedOpens) throws ServiceStateException, GenericException {
        if (isNeedOpens) {
            switchOnSpo2AutoMeasure();
        }
        int code = mProxy.setMeasurePeriod(503, period);
        if (code == ERR_INVALID_ARGS) {
            throw new GenericException("args is invalid", code);
        }
    }

    /**
     * 配置压力检测周期
     *
     * @param period      压力检测周期
     * @param isNeedOpens 是否打开状态开关 ，调整完成后，是否需要打开压力开关
     */
    public void setStressMeasurePeriod(long period, boolean isNeedOpens)
        throws ServiceStateException, GenericException, WrongStateException {
        if (isNeedOpens) {
            // A WrongStateException here also skips the period change, because it is thrown before
            // setMeasurePeriod runs.
            switchOnStressAutoMeasure();
        }
        int code = mProxy.setMeasurePeriod(504, period);
        if (code == ERR_INVALID_ARGS) {
            throw new GenericException("args is invalid", code);
        }
    }

    /**
     * 配置体温检测周期
     *
     * @param period      体温检测周期
     * @param isNeedOpens 是否打开状态开关 ，调整完成后，是否需要打开体温开关
     */
    public void setBodyTemperaMeasurePeriod(long period, boolean isNeedOpens) throws ServiceStateException, GenericException {
        if (isNeedOpens) {
            switchOnBodyTemperatureAutoMeasure();
        }
        int code = mProxy.setMeasurePeriod(505, period);
        if (code == ERR_INVALID_ARGS) {
            throw new GenericException("args is invalid", code);
        }
    }

    /**
     * 获取是否在睡眠中
     *
     * @param time 当前时间
     */
    public boolean isInSleep(long time) throws ServiceStateException, GenericException {
        // Only strictly positive times reach the proxy; 0 or a negative time throws
        // GenericException with code 998.
        if (time > 0) {
            return mProxy.isInSleep(time);
        }
        throw new GenericException("args is invalid", ERR_INVALID_ARGS);
    }

    /**
     * 启动锻炼
     *
     * @param type           锻炼类型
     * @param isAutoStopped  是否自动结束
     * @param workoutGoal    运动目标
     * @param workoutListener 运动监听
     */
    public void startWorkout(int type, boolean isAutoStopped, WorkoutGoal workoutGoal, WorkoutListener workoutListener) {
        // All four arguments are forwarded as given, with no null check on the goal or listener,
        // and results come back through the listener.
        mProxy.startWorkout(type, isAutoStopped, workoutGoal, workoutListener);
    }

    /**
     * 获取锻炼轨迹数据
     *
     * @param recordId           锻炼记录的id
     * @param tracePointListener 轨迹数据监听
     */
    public void queryTracePointData(int recordId, TracePointListener tracePointListener) {
        mProxy.queryTracePointData(recordId, tracePointListener);
    }

    /**
     * 获取科学睡眠数据
     *
     * @param sleepQueryConfig 睡眠查询配置
     * @param listener         数据查询回调
     */
    public void queryScientificSleepRecords(SleepQueryConfig sleepQueryConfig, ScientificSleepListener listener) {
        // Only the config's bounds are sent; its type, which querySleepRecords forwards, is not
        // used here. A null config throws NullPointerException.
        mProxy.querySleepRecord(sleepQueryConfig.getStartTime(), sleepQueryConfig.getEndTime(), listener);
    }

    /**
     * 注册监听三方app消息数据的接收回调
     *
     * @param listener 回调
     */
    public void registerReceiver(IReceiveMessageListener listener) {
        mProxy.registerReceiver(listener);
    }

    /**
     * 发送消息
     *
     * @param packageName 包名
     * @param data        数据
     * @param listener    回调
     */
    public void sendMessage(String packageName, String data, ISendMessageListener listener) {
        mProxy.sendMessage(packageName, data, listener);
    }

    /**
     * 取消注册三方app消息数据的接收回调
     *
     * @return 是否成功注销服务
     */
    public boolean unregisterReceiver() throws ServiceStateException {
        return mProxy.unregisterReceiver();
    }

    /**
     * 添加紧急联系人
     *
     * @param name  名字
     * @param phone 电话
     */
    public void addSosContactInfo(ArrayList<String> name, ArrayList<String> phone) throws ServiceStateException, GenericException {
        // Two codes raise: 998 and -1. For -1, getMessage reads "code:-1,msg:error is unknown".
        // Other codes return normally, and the two lists are passed on without comparing their
        // sizes.
        int code = mProxy.addSosContactInfo(name, phone);
        if (code == ERR_INVALID_ARGS) {
            throw new GenericException("args is invalid", code);
        } else if (code == ERR_UNKNOWN) {
            throw new GenericException("error is unknown", code);
        }
    }

    /**
     * 打开或者关闭健康连接的开关
     *
     * @param switchType true表示打开，false表示关闭
     */
    public void switchHealthConnect(boolean switchType) throws ServiceStateException, GenericException {
        // Only ERR_INVALID_ARGS is raised; ERR_UNKNOWN, which addSosContactInfo rejects, returns
        // normally here.
        int code = mProxy.switchHealthConnect(switchType);
        if (code == ERR_INVALID_ARGS) {
            throw new GenericException("args is invalid", code);
        }
    }
}
