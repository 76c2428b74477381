/*
 * Binds to a remote health service ability and forwards health queries, device settings, workout,
 * sleep and peer-messaging requests to it over IPC. Asynchronous requests are posted to a private
 * worker EventHandler. Each first makes sure the connection is up, waiting up to 30 seconds, then
 * wraps the caller's listener in a HealthDataCallback stub that the service calls back. Stub
 * results and local failures are packed into an InnerEvent by sendCallbackEvent. InnerEventHandler
 * unpacks that event on the main runner and calls the listener, often passing data through
 * wrapDataToJsonStr. Synchronous methods need an already connected state and throw
 * ServiceStateException otherwise; the connection's state and latch, and mService, are shared
 * between the worker thread, the connection callbacks and callers.
 */
package com.altania.ohos.health;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ohos.aafwk.ability.IAbilityConnection;
import ohos.aafwk.content.Intent;
import ohos.app.Context;
import ohos.bundle.ElementName;
import ohos.eventhandler.EventHandler;
import ohos.eventhandler.EventRunner;
import ohos.eventhandler.InnerEvent;
import ohos.hiviewdfx.HiLog;
import ohos.hiviewdfx.HiLogLabel;
import ohos.rpc.IRemoteBroker;
import ohos.rpc.IRemoteObject;
import ohos.rpc.RemoteException;
import ohos.utils.PacMap;
import ohos.utils.fastjson.JSON;
import ohos.utils.fastjson.JSONArray;
import ohos.utils.fastjson.JSONObject;

public class HealthManagerProxy {
    private static final String TAG = "TdHealthManagerProxy";
    private static final HiLogLabel LOG_LABEL = new HiLogLabel(3, TdUtils.HILOG_DOMAIN, TAG);
    private static final String HEALTH_SERVICE_BUNDLE_NAME = "com.huawei.harmonyos.foundation";
    private static final String HEALTH_SERVICE_ABILITY_NAME = "com.huawei.ohos.foundation.MyService";
    /**
     * Keys of the PacMap carried by every callback InnerEvent: sendCallbackEvent writes them and
     * InnerEventHandler.processEvent reads them back.
     */
    private static final String KEY_EVENT_CALLBACK_CODE = "err_code";
    private static final String KEY_EVENT_CALLBACK_LISTENER = "listener";
    private static final String KEY_EVENT_CALLBACK_DATA = "data";
    private static final String KEY_EVENT_CALLBACK_TYPE = "type";
    /**
     * Values for the "type" field of wrapDataToJsonStr's output. Types 101 to 105 get the realtime
     * label and types 201 to 219 the history label.
     */
    private static final String HISTORY_DATA_TYPE_DESC = "history";
    private static final String REALTIME_DATA_TYPE_DESC = "realtime";


    /**
     * Event ids that select the branch in InnerEventHandler.processEvent. Each HealthDataCallback
     * kind stores its id in mEventId, so its death recipient reports through the same branch as
     * its normal results.
     */
    private static final int EVENT_REALTIME_CALLBACK = 1;
    private static final int EVENT_HISTORY_CALLBACK = 2;
    private static final int EVENT_INIT_CALLBACK = 3;
    private static final int EVENT_WORKOUT_CALLBACK = 4;
    private static final int EVENT_TRACE_POINT_CALLBACK = 5;
    private static final int EVENT_QUERY_SLEEP_CALLBACK = 6;
    private static final int EVENT_REGISTER_RECEIVER_CALLBACK = 7;
    private static final int EVENT_SEND_MESSAGE_CALLBACK = 8;
    /**
     * Keys of the inner PacMap built by the trace point, sleep, receive and send stubs. They keep
     * the service's own result code and text apart from the event's local error code.
     */
    private static final String KEY_RESULT_CALLBACK_CODE = "result_code";
    private static final String KEY_RESULT_CALLBACK_VALUE = "result_value";
    /**
     * Keys under which addSosContactInfo stores the name list and the number list.
     */
    private static final String SOS_CONTACTS_NAMES_KEY = "sos_contacts_names";
    private static final String SOS_CONTACTS_NUMBERS_KEY = "sos_contacts_numbers";

    private Context mContext;
    /**
     * Volatile because init and release write it, while worker tasks and synchronous callers read
     * it. Readers copy it to a local once, so a concurrent release cannot null it in the middle of
     * a check.
     */
    private volatile HealthAbilityConnection mConnection;
    /**
     * Worker handler on its own runner: every asynchronous request runs here in post order, so one
     * task blocked in checkAndWaitConnect delays the tasks queued behind it.
     */
    private EventHandler mHandler;
    /**
     * Delivers every event built by sendCallbackEvent to InnerEventHandler on the main runner, so
     * those listener calls run there.
     */
    private EventHandler mMainHandler;
    /**
     * Set only in onAbilityConnectDone when the binder is non-null. Every remote call in this
     * class is made only after a connected-state check.
     */
    private ITdHealService mService;

    /**
     * Creates a dedicated runner for request work and binds the callback handler to the main
     * runner. No connection is made until init is called.
     */
    HealthManagerProxy(Context context) {
        mContext = context;
        EventRunner runner = EventRunner.create("TdHealManager_mHandler");
        mHandler = new EventHandler(runner);

        EventRunner mainRunner = EventRunner.getMainEventRunner();
        mMainHandler = new InnerEventHandler(mainRunner);
    }

    /**
     * Starts binding to the fixed health service ability with the given connection and returns
     * only the platform's immediate answer. The real outcome arrives later in the connection's
     * callbacks.
     */
    private boolean connectService(Context context, HealthAbilityConnection connection) {
        HiLog.info(LOG_LABEL, "connectService");
        Intent intent = new Intent();
        intent.addFlags(16);
        ElementName element = new ElementName("", HEALTH_SERVICE_BUNDLE_NAME, HEALTH_SERVICE_ABILITY_NAME);

        intent.setElement(element);
        // The latch and the state must be set before connectAbility is called, because the connect
        // callback may arrive on another thread and overwrite it with the final state. Each connect
        // gets its own latch, so a wait after a disconnect waits for the new connect.
        connection.mCountDownLatch = new CountDownLatch(1);
        connection.mConnectState = HealthAbilityConnection.STATE_CONNECTING;
        return context.connectAbility(intent, connection);
    }

    /**
     * Guard for synchronous calls. It never waits or reconnects, so a call made while the first
     * connect is still in progress throws.
     */
    private void checkConnectOrThrowException() throws ServiceStateException {
        HealthAbilityConnection connection = mConnection;
        if (connection != null && connection.mConnectState == HealthAbilityConnection.STATE_CONNECTED) {
            return;
        }

        throw new ServiceStateException(
                "Service is disconnected, Please be sure HealthManager.init() is called and service ready");
    }


    /**
     * Used by worker tasks; returns true only when the connection ends up connected. A connected
     * state returns at once, and a connecting state waits on the current latch. A disconnected
     * state starts a new connect on the same connection object and then waits. A timeout returns
     * false, and an interrupt falls through to a final state read, so true is never returned
     * without STATE_CONNECTED.
     */
    private boolean checkAndWaitConnect() {
        // Read once: release() may drop mConnection on another thread while this one waits.
        HealthAbilityConnection connection = mConnection;
        if (connection == null) {
            HiLog.error(LOG_LABEL, "checkAndWaitConnect, mConnection is null");
            return false;
        }

        HiLog.info(LOG_LABEL, "checkAndWaitConnect, state: %{public}d", connection.mConnectState);

        if (connection.mConnectState == HealthAbilityConnection.STATE_CONNECTED) {
            return true;
        } else if (connection.mConnectState == HealthAbilityConnection.STATE_CONNECTING) {
            try {
                if (!connection.waitConnect()) {
                    return false;
                }
                return connection.mConnectState == HealthAbilityConnection.STATE_CONNECTED;
            } catch (InterruptedException e) {
                HiLog.error(LOG_LABEL, "checkAndWaitConnect, error: %{public}s", e.getMessage());
            }

            // Reached only after an interrupt. The callback may still have set the state before
            // the interrupt, so it is read once more.
            return connection.mConnectState == HealthAbilityConnection.STATE_CONNECTED;
        } else if (connection.mConnectState == HealthAbilityConnection.STATE_DISCONNECTED) {
            // The return value of connectService is ignored here. If the connect request is
            // refused, the wait below simply times out.
            connectService(mContext, connection);
            try {
                if (!connection.waitConnect()) {
                    return false;
                }
                return connection.mConnectState == HealthAbilityConnection.STATE_CONNECTED;
            } catch (InterruptedException e) {
                HiLog.error(LOG_LABEL, "checkAndWaitConnect, error: %{public}s", e.getMessage());
            }

            return connection.mConnectState == HealthAbilityConnection.STATE_CONNECTED;
        }

        // Any state value other than the three defined ones gives false.
        return false;
    }

    /**
     * Runs on the worker thread. When already connected, the listener gets onServiceReady through
     * the main handler at once. Otherwise the first init builds the connection around this
     * listener, which its connect callbacks then call directly. A later init reuses the existing
     * connection, so its own listener hears only a failure sent from here. Calling init while a
     * connect is in progress starts another connect and replaces the latch.
     */
    void init(HealthInitListener listener) {
        mHandler.postTask(() -> {
            HealthAbilityConnection connection = mConnection;
            if (connection != null && connection.mConnectState == HealthAbilityConnection.STATE_CONNECTED) {
                sendCallbackEvent(EVENT_INIT_CALLBACK, 0, 0, listener, null);
                return;
            }

            if (connection == null) {
                connection = new HealthAbilityConnection(listener);
                mConnection = connection;
            }
            if (!connectService(mContext, connection)) {
                // Only an immediate refusal is reported here. A refusal after binding has started
                // arrives through onAbilityConnectDone instead.
                sendCallbackEvent(EVENT_INIT_CALLBACK, HealthManager.ERR_REMOTE_EXCEPTION, 0, listener, null);
            }
        });
    }

    /**
     * Unbinds when connected or still connecting. mConnection is always dropped, so the next init()
     * builds a fresh connection with a fresh latch, and every later blocking check fails until then.
     */
    void release() {
        HealthAbilityConnection connection = mConnection;
        if (connection != null && connection.mConnectState != HealthAbilityConnection.STATE_DISCONNECTED) {
            mContext.disconnectAbility(connection);
        }
        mConnection = null;
    }

    /**
     * Asynchronous history query. The result reaches listener.onReponse on the main thread with
     * the error code, the type and the JSON from wrapDataToJsonStr. Local failures (not connected,
     * unknown callback kind, RemoteException) report with the option's type and no data.
     */
    void queryHistoryData(HealthQueryOption option, IHistoryDataListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_HISTORY_CALLBACK,
                        HealthManager.ERR_SERVICE_DEAD, option.getType(), listener, null);
                return;
            }
            // The history stub forwards the type the service sends back, not option.getType(), so
            // the JSON name follows the service's answer.
            HealthDataCallback callback = new HealthDataCallback(
                    HealthDataCallback.TYPE_HISTORY_CALLBACK, option.getType(), listener);
            Object realCallback = callback.getRealCallback();
            // getRealCallback returns null only for a callback kind that initRealCallback does not
            // handle.
            if (realCallback == null) {
                sendCallbackEvent(EVENT_HISTORY_CALLBACK,
                        HealthManager.ERR_INVALID_TYPE, option.getType(), listener, null);
                return;
            }

            try {
                mService.queryHistoryData(mContext.getBundleName(), option,
                        (DataReadResultListenerStub)realCallback);
            } catch (RemoteException e) {
                HiLog.error(LOG_LABEL, "queryHistoryData, error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_HISTORY_CALLBACK,
                        HealthManager.ERR_REMOTE_EXCEPTION, option.getType(), listener, null);
            }
        });
    }

    /**
     * Starts a realtime stream. Each sample reaches listener.onReceiveData on the main thread, and
     * period is passed to the service unchanged. Errors before the remote call reach the same
     * listener method with the requested type.
     */
    void startReadRealtimeData(int period, int type, IRealtimeDataListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_REALTIME_CALLBACK, HealthManager.ERR_SERVICE_DEAD, type, listener, null);
                return;
            }
            HealthDataCallback callback = new HealthDataCallback(
                    HealthDataCallback.TYPE_REALTIME_CALLBACK, type, listener);
            Object realCallback = callback.getRealCallback();
            if (realCallback == null) {
                sendCallbackEvent(EVENT_REALTIME_CALLBACK, HealthManager.ERR_INVALID_TYPE, type, listener, null);
                return;
            }

            try {
                mService.startReadRealtimeData(mContext.getBundleName(), period, type,
                        (RealTimeListenerStub)realCallback);
            } catch (RemoteException e) {
                HiLog.error(LOG_LABEL, "startReadRealtimeData, error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_REALTIME_CALLBACK, HealthManager.ERR_REMOTE_EXCEPTION, type, listener, null);
            }
        });
    }


    /**
     * Blocking history query on the caller's thread; it throws ServiceStateException unless
     * already connected. It always returns wrapDataToJsonStr's JSON, with the error in "code" and
     * an empty data array on failure. If the option's type has no name, it returns an empty string
     * instead.
     */
    String queryHistoryDataSync(HealthQueryOption option) throws ServiceStateException {
        checkConnectOrThrowException();

        int code = 0;
        // Stays empty on every error path, so the wrapper emits an empty array.
        String historyData = "";
        try {
            historyData = mService.queryHistoryDataSync(mContext.getBundleName(), option);
            if (!TdUtils.isEmptyStr(historyData)) {
                // A result starting with a digit or '-' is an error code instead of JSON data
                char c = historyData.charAt(0);
                if (Character.isDigit(c) || c == '-') {
                    HiLog.error(LOG_LABEL, "queryHistoryDataSync, error result: %{public}s", historyData);
                    // Example: the reply "-5" gives code -5. A reply such as "12x" fails to parse
                    // and gives -1. In both cases the text is dropped so it is not parsed as JSON.
                    try {
                        code = Integer.parseInt(historyData);
                    } catch (NumberFormatException e) {
                        code = -1;
                        HiLog.error(LOG_LABEL, "queryHistoryDataSync, error: %{public}s", e.getMessage());
                    }
                    historyData = "";
                }
            } else {
                HiLog.error(LOG_LABEL, "queryHistoryDataSync, get empty data from service");
                code = -1;
            }
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "queryHistoryDataSync, error: %{public}s", e.getMessage());
            code = HealthManager.ERR_REMOTE_EXCEPTION;
        }

        // Example: type 201 with a reply that is a JSON array gives name heart_rate, type history,
        // that array as data and code 0. A reply that is not a JSON array is turned into code -1
        // inside the wrapper.
        return wrapDataToJsonStr(option.getType(), code, historyData);
    }

    /**
     * Stops a realtime stream. A new stub is built here rather than reusing the one given to
     * startReadRealtimeData, so the service receives a different callback object. Local errors
     * still reach listener.onReceiveData.
     */
    void stopReadRealtimeData(int type, IRealtimeDataListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_REALTIME_CALLBACK, HealthManager.ERR_SERVICE_DEAD, type, listener, null);
                return;
            }
            HealthDataCallback callback = new HealthDataCallback(
                    HealthDataCallback.TYPE_REALTIME_CALLBACK, type, listener);
            Object realCallback = callback.getRealCallback();
            if (realCallback == null) {
                sendCallbackEvent(EVENT_REALTIME_CALLBACK, HealthManager.ERR_INVALID_TYPE, type, listener, null);
                return;
            }

            try {
                mService.stopReadRealtimeData(mContext.getBundleName(), type,
                        (RealTimeListenerStub)realCallback);
            } catch (RemoteException e) {
                HiLog.error(LOG_LABEL, "stopReadRealtimeData, error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_REALTIME_CALLBACK, HealthManager.ERR_REMOTE_EXCEPTION, type, listener, null);
            }
        });
    }

    /**
     * ServiceStateException is not a RemoteException, so it passes out of the try unchanged. The
     * boolean is sent as 1 or 0, and the service's int result is returned as it is.
     */
    int setDeviceSwitch(int type, boolean isEnable) throws ServiceStateException {
        int switchValue = isEnable ? 1 : 0;
        try {
            checkConnectOrThrowException();
            return mService.setDeviceSwitch(mContext.getBundleName(), type, switchValue);
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "setDeviceSwitch, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }

    /**
     * value is passed to the service unchanged. Errors are handled as in setDeviceSwitch:
     * ServiceStateException propagates and a RemoteException becomes ERR_REMOTE_EXCEPTION.
     */
    int setThresholdData(int type, String value) throws ServiceStateException {
        try {
            checkConnectOrThrowException();
            return mService.setThresholdData(mContext.getBundleName(), type, value);
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "setThresholdData, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }

    /**
     * Sends the score, start time and feature array as device config 501, nested under
     * config_value by createDeviceConfigPacMap.
     */
    int setStressFeature(int score, long startTime, float[] features) throws ServiceStateException {
        checkConnectOrThrowException();
        try {
            PacMap map = new PacMap();
            map.putLongValue("startTime", startTime);
            map.putIntValue("score", score);
            map.putFloatValueArray("features", features);

            return mService.setDeviceConfig(mContext.getBundleName(),
                    createDeviceConfigPacMap(501, map));
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "setStressFeature, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }


    /**
     * Returns the service's int answer directly, or ERR_REMOTE_EXCEPTION when the remote call
     * fails.
     */
    int isSetStressInquiryData() throws ServiceStateException {
        checkConnectOrThrowException();
        try {
            return mService.isSetStressInquiryData();
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "isSetStressInquiryData, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }

    /**
     * Only types 502 to 505 are accepted, each with its own period key, and the type also becomes
     * config_type. Example: type 503 with period p sends config_type 503 and config_value
     * {period_spo2: p}. Any other type returns ERR_INVALID_TYPE without a remote call, but only
     * after the connection check, so a disconnected proxy throws first.
     */
    int setMeasurePeriod(int type, long period) throws ServiceStateException {
        checkConnectOrThrowException();
        try {
            PacMap map = new PacMap();
            String periodKey = "";
            switch (type) {
                case 502 :
                    periodKey = "period_heart";
                    break;
                case 503 :
                    periodKey = "period_spo2";
                    break;
                case 504 :
                    periodKey = "period_stress";
                    break;
                case 505 :
                    periodKey = "period_temperature";
                    break;
                default:
                    HiLog.error(LOG_LABEL, "setMeasurePeriod, invalid type: %{public}d", type);
                    return HealthManager.ERR_INVALID_TYPE;
            }

            map.putLongValue(periodKey, period);
            return mService.setDeviceConfig(mContext.getBundleName(), createDeviceConfigPacMap(type, map));
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "setMeasurePeriod, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }

    /**
     * A RemoteException yields false, the same value as a negative answer from the service.
     */
    boolean isInSleep(long time) throws ServiceStateException {
        checkConnectOrThrowException();
        try {
            return mService.isInSleep(time);
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "isInSleep, error: %{public}s", e.getMessage());
            return false;
        }
    }

    /**
     * A RemoteException here reaches the listener as code 999. goal must be non-null, because its
     * getters are called before the remote call.
     */
    void startWorkout(int type, boolean isAutoStopped, WorkoutGoal goal, WorkoutListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_WORKOUT_CALLBACK, HealthManager.ERR_SERVICE_DEAD, type, listener, null);
                return;
            }
            try {
                HealthDataCallback callback = new HealthDataCallback(
                        HealthDataCallback.TYPE_WORKOUT_CALLBACK, type, listener);
                Object realCallback = callback.getRealCallback();
                if (realCallback == null) {
                    sendCallbackEvent(EVENT_WORKOUT_CALLBACK, HealthManager.ERR_INVALID_TYPE, type, listener, null);
                    return;
                }
                // The goal travels as a PacMap of goal type and value. Reminders come back later
                // through the stub's onReceiveGoalRemindData.
                PacMap map = new PacMap();
                map.putIntValue("sport_goal_type", goal.getGoalType());
                map.putIntValue("sport_goal_value", goal.getGoalValue());

                mService.startSport(type, map, isAutoStopped, (ISportDataListener)realCallback);
            } catch (RemoteException e) {
                HiLog.error(LOG_LABEL, "startWorkout: error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_WORKOUT_CALLBACK, HealthManager.ERR_REMOTE_EXCEPTION, type, listener, null);
            }
        });
    }

    /**
     * Asks for the trace points of one record. The fixed type 211 travels with every event for
     * this request, including the local failures reported here.
     */
    void queryTracePointData(int recordId, TracePointListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_TRACE_POINT_CALLBACK, HealthManager.ERR_SERVICE_DEAD, 211, listener, null);
                return;
            }
            try {
                HealthDataCallback callback = new HealthDataCallback(
                        HealthDataCallback.TYPE_TRACE_POINT_CALLBACK, 211, listener);
                Object realCallback = callback.getRealCallback();
                if (realCallback == null) {
                    sendCallbackEvent(EVENT_TRACE_POINT_CALLBACK, HealthManager.ERR_INVALID_TYPE,
                            211, listener, null);
                    return;
                }

                mService.queryTracePonit(mContext.getBundleName(), recordId, (ITracePointListener)realCallback);
            } catch
            (RemoteException e) {
                HiLog.error(LOG_LABEL, "queryTracePointData: error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_TRACE_POINT_CALLBACK, HealthManager.ERR_REMOTE_EXCEPTION, 211, listener, null);
            }
        });

    }

    /**
     * Sleep records always use the fixed type 216, which wrapDataToJsonStr maps to
     * "scientific_sleep". As with the other asynchronous requests here, a RemoteException reaches
     * the listener as code 999.
     */
    void querySleepRecord(long startTime, long endTime, ScientificSleepListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_QUERY_SLEEP_CALLBACK,
                        HealthManager.ERR_SERVICE_DEAD, 216, listener, null);
                return;
            }
            try {
                HealthDataCallback callback = new HealthDataCallback(
                        HealthDataCallback.TYPE_QUERY_SLEEP_CALLBACK, 216, listener);

                HiLog.debug(LOG_LABEL, "querySleepRecord: callback: %{public}s", callback);
                Object realCallback = callback.getRealCallback();
                if (realCallback == null) {
                    sendCallbackEvent(EVENT_QUERY_SLEEP_CALLBACK, HealthManager.ERR_INVALID_TYPE,
                            216, listener, null);
                    return;
                }

                // startTime and endTime are passed unchanged. The service answers through the
                // sleep stub, which repacks its code and text for processEvent.
                mService.querySleepRecord(mContext.getBundleName(),
                        startTime, endTime, (IScientificSleepListener)realCallback);
                HiLog.debug(LOG_LABEL, "querySleepRecord: querySleepRecord");

            } catch
            (RemoteException e) {
                HiLog.error(LOG_LABEL, "querySleepRecord: error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_QUERY_SLEEP_CALLBACK, HealthManager.ERR_REMOTE_EXCEPTION, 216, listener, null);
            }
        });
    }

    /**
     * The two lists are sent as given under device config 506. Each becomes a string list in the
     * same config_value map.
     */
    public int addSosContactInfo(ArrayList<String> contactName, ArrayList<String> contactNum)
            throws ServiceStateException {
        checkConnectOrThrowException();
        try {
            PacMap contactInfo = new PacMap();
            contactInfo.putStringList(SOS_CONTACTS_NAMES_KEY, contactName);
            contactInfo.putStringList(SOS_CONTACTS_NUMBERS_KEY, contactNum);
            return mService.setDeviceConfig(mContext.getBundleName(), createDeviceConfigPacMap(506, contactInfo));
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "addSosContactInfo, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }

    /**
     * Sends the boolean as 1 or 0 for device switch 311.
     */
    public int switchHealthConnect(boolean switchValue) throws ServiceStateException {
        checkConnectOrThrowException();
        try {
            return mService.setDeviceSwitch(mContext.getBundleName(), 311, switchValue ? 1 : 0);
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "switchHealthConnect, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }

    /**
     * freqSwitch must be 1 or 2. When enabled, that number is sent as the switch value, and when
     * disabled 0 is sent. Example: (true, 2) sends 2, (false, 2) sends 0, and (true, 3) returns
     * ERR_INVALID_ARGS with no remote call. The argument check runs after the connection check.
     */
    public int switchSensorMeasure(boolean switchValue, int freqSwitch) throws ServiceStateException {
        checkConnectOrThrowException();
        try {
            if (freqSwitch > 2 || freqSwitch < 1) {
                return HealthManager.ERR_INVALID_ARGS;
            }
            int switchIntValue = switchValue? freqSwitch : 0;
            return mService.setDeviceSwitch(mContext.getBundleName(),
                    312, switchIntValue);
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "switchSensorMeasure, error: %{public}s", e.getMessage());
            return HealthManager.ERR_REMOTE_EXCEPTION;
        }
    }

    /**
     * Wraps a config body as {config_type, config_value} for setDeviceConfig. setStressFeature,
     * setMeasurePeriod and addSosContactInfo use it.
     */
    private PacMap createDeviceConfigPacMap(int configType, PacMap innerMap) {
        PacMap map = new PacMap();
        map.putIntValue("config_type", configType);
        map.putPacMap("config_value", innerMap);
        return map;
    }

    /**
     * Packs one callback into an InnerEvent and posts it to the main handler. It runs on whichever
     * thread reports the result: the worker thread or the thread that calls a stub. Data is stored
     * by kind: a PacMap with putPacMap, a String with putString, anything else as an object. A
     * null data value is left out, so the reader gets its default.
     */
    private void sendCallbackEvent(int eventId, int errCode, int type, Object listener, Object data) {
        HiLog.debug(LOG_LABEL, "sendCallbackEvent, eventId: %{public}d, errorCode: %{public}d, type: %{public}d",
                eventId, errCode, type);
        InnerEvent event = InnerEvent.get(eventId);
        PacMap pacMap = event.getPacMap();
        pacMap.putIntValue(KEY_EVENT_CALLBACK_CODE, errCode);
        pacMap.putIntValue(KEY_EVENT_CALLBACK_TYPE, type);
        pacMap.putObjectValue(KEY_EVENT_CALLBACK_LISTENER, listener);

        if (data instanceof PacMap) {
            pacMap.putPacMap(KEY_EVENT_CALLBACK_DATA, (PacMap)data);
        } else if (data instanceof String) {
            pacMap.putString(KEY_EVENT_CALLBACK_DATA, (String)data);
        } else if (data != null) {
            pacMap.putObjectValue(KEY_EVENT_CALLBACK_DATA, data);
        }

        event.setPacMap(pacMap);
        mMainHandler.sendEvent(event);
    }

    /**
     * Maps a numeric data type to a name and a realtime or history label, then builds a JSON
     * string with the keys name, type, data and code. Any type outside the cases below returns an
     * empty string and drops the code. data must parse as a JSON array; if parsing throws, data
     * becomes an empty array and code is forced to -1, overriding the given code.
     */
    private static String wrapDataToJsonStr(int type, int code, String data) {
        String name = "";
        String typeStr = "";
        switch (type) {
            // Realtime types 101 to 105.
            case 101 : {
                name = "heart_rate";
                typeStr = REALTIME_DATA_TYPE_DESC;
                break;
            }
            case 102 : {
                name = "spo2";
                typeStr = REALTIME_DATA_TYPE_DESC;
                break;
            }
            case 103 : {
                name = "stress";
                typeStr = REALTIME_DATA_TYPE_DESC;
                break;
            }
            case 104 : {
                name = "temperature";
                typeStr = REALTIME_DATA_TYPE_DESC;
                break;
            }
            case 105 : {
                name = "sensor";
                typeStr = REALTIME_DATA_TYPE_DESC;
                break;
            }
            // History types. 201 to 203 reuse the names of 101 to 103 but get the history label.
            case 201 : {
                name = "heart_rate";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 202 : {
                name = "spo2";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 203 : {
                name = "stress";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 204 : {
                name = "sleep";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 205 : {
                name = "workout";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 206 : {
                name = "temperature";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 207 : {
                name = "steps";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 208 : {
                name = "distance";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 209 : {
                name = "calorie";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 210 : {
                name = "daily";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            // Type 211 is the fixed type used by queryTracePointData, so its results are named
            // trace_point.
            case 211 : {
                name = "trace_point";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 212 : {
                name = "segment_distance";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 213 : {
                name = "segment_steps";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 214 : {
                name = "segment_calorie";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }

            case 215 : {
                name = "daily_week";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            // Type 216 is the fixed type used by querySleepRecord.
            case 216 : {

                name = "scientific_sleep";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 217 : {

                name = "spo2_remind";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 218 : {
                name = "heart_remind";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            case 219 : {
                name = "temperature_remind";
                typeStr = HISTORY_DATA_TYPE_DESC;
                break;
            }
            default: {
                HiLog.error(LOG_LABEL, "wrapDataToJsonStr invalid type[%{public}d]", type);
                return "";
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("type", typeStr);

        JSONArray dataArr;
        try {
            // An empty payload is not an error: the array is empty and the given code is kept.
            if (!TdUtils.isEmptyStr(data)) {
                dataArr = JSON.parseArray(data);
            } else {
                HiLog.warn(LOG_LABEL, "wrapDataToJsonStr str is empty");
                dataArr = new JSONArray();
            }
        } catch (Exception e) {
            code = -1;
            dataArr = new JSONArray();
            HiLog.error(LOG_LABEL, "wrapDataToJsonStr parse json error: %{public}s", e.getMessage());
        }

        jsonObject.put("data", dataArr);
        jsonObject.put("code", code);

        return jsonObject.toJSONString();
    }

    /**
     * Registers for peer messages. Type 601 is carried with the event but not read for it in
     * processEvent. Each incoming message reaches listener.onReceiveData with the service's code
     * and the raw string, not wrapped JSON.
     */
    public void registerReceiver(IReceiveMessageListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_REGISTER_RECEIVER_CALLBACK,
                        HealthManager.ERR_SERVICE_DEAD, 601, listener, null);
                return;
            }
            try {
                HealthDataCallback callback = new HealthDataCallback(
                        HealthDataCallback.TYPE_REGISTER_RECEIVE_CALLBACK, 601, listener);

                HiLog.debug(LOG_LABEL, "registerReceiver: callback: %{public}s", callback);
                Object realCallback = callback.getRealCallback();
                if (realCallback == null) {
                    sendCallbackEvent(EVENT_REGISTER_RECEIVER_CALLBACK, HealthManager.ERR_INVALID_TYPE,
                            601, listener, null);
                    return;
                }
                mService.registerReceiver(mContext.getBundleName(), (IReceiveP2PMessageListener)realCallback);
            } catch
            (RemoteException e) {
                HiLog.error(LOG_LABEL, "registerReceiver: error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_REGISTER_RECEIVER_CALLBACK,
                        HealthManager.ERR_REMOTE_EXCEPTION, 601, listener, null);
            }
        });
    }

    /**
     * Sends payload to dstPackageName. The service's result arrives once through onSendResult, and
     * local failures pass their own error code to the same method.
     */
    public void sendMessage(String dstPackageName, String payload, ISendMessageListener listener) {
        mHandler.postTask(() -> {
            if (!checkAndWaitConnect()) {
                sendCallbackEvent(EVENT_SEND_MESSAGE_CALLBACK,
                        HealthManager.ERR_SERVICE_DEAD, 601, listener, null);
                return;
            }
            try {
                HealthDataCallback callback = new HealthDataCallback(
                        HealthDataCallback.TYPE_SEND_MESSAGE_CALLBACK, 601, listener);

                HiLog.debug(LOG_LABEL, "sendMessage: callback: %{public}s", callback);
                Object realCallback = callback.getRealCallback();
                if (realCallback == null) {
                    sendCallbackEvent(EVENT_SEND_MESSAGE_CALLBACK, HealthManager.ERR_INVALID_TYPE,
                            601, listener, null);
                    return;
                }
                mService.sendMessage(mContext.getBundleName(),
                        dstPackageName, payload, (ISendP2PMessageListener)realCallback);
            } catch
            (RemoteException e) {
                HiLog.error(LOG_LABEL, "sendMessage: error: %{public}s", e.getMessage());
                sendCallbackEvent(EVENT_SEND_MESSAGE_CALLBACK, HealthManager.ERR_REMOTE_EXCEPTION, 601, listener, null);
            }
        });
    }

    /**
     * Synchronous. A RemoteException is logged and gives false, the same value as a refused
     * unregister.
     */
    public boolean unregisterReceiver() throws ServiceStateException {
        checkConnectOrThrowException();
        boolean result = false;
        try {
            result = mService.unregisterReceiver(mContext.getBundleName());
        } catch (RemoteException e) {
            HiLog.error(LOG_LABEL, "unregisterReceiver: error: %{public}s", e.getMessage());
        }

        return result;
    }

    /**
     * Runs on the main runner and turns each callback event back into listener calls. It is
     * static, so it works only from the event's PacMap, which carries the listener object, and
     * from the static helpers.
     */
    private static class InnerEventHandler extends EventHandler {
        public InnerEventHandler(EventRunner runner) throws IllegalArgumentException {
            super(runner);
        }

        @Override
        protected void processEvent(InnerEvent event) {
            super.processEvent(event);

            PacMap pacMap = event.getPacMap();

            switch (event.eventId) {
                // errCode and type go to the listener both directly and inside the JSON. If type
                // is not one wrapDataToJsonStr knows, such as the default -1, the JSON argument is
                // an empty string.
                case EVENT_HISTORY_CALLBACK: {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    int type = pacMap.getIntValue(KEY_EVENT_CALLBACK_TYPE, -1);

                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);

                    String data = pacMap.getString(KEY_EVENT_CALLBACK_DATA);
                    // instanceof also rejects a null listener, so an event without a listener is
                    // skipped without a call.
                    if (listener instanceof IHistoryDataListener) {
                        ((IHistoryDataListener)listener).onReponse(errCode,
                                type, wrapDataToJsonStr(type, errCode, data));
                    }
                    break;
                }

                case EVENT_REALTIME_CALLBACK: {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    int type = pacMap.getIntValue(KEY_EVENT_CALLBACK_TYPE, -1);

                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);

                    String data = pacMap.getString(KEY_EVENT_CALLBACK_DATA);

                    if (listener instanceof IRealtimeDataListener) {
                        ((IRealtimeDataListener)listener).onReceiveData(errCode, type,
                                wrapDataToJsonStr(type, errCode, data));
                    }
                    break;
                }

                // Sent only by init for an immediate result: code 0 means already connected, and
                // any other code a refused connect request.
                case EVENT_INIT_CALLBACK : {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);
                    if (listener instanceof HealthInitListener) {
                        HealthInitListener initListener = (HealthInitListener)listener;
                        if (errCode == 0) {
                            initListener.onServiceReady();
                        } else {
                            initListener.onServiceDisconnect(errCode);
                        }
                    }
                    break;
                }

                // The workout stub always sends code 0. A non-zero code here therefore comes from
                // a local failure, a death notification, or a failed death-recipient registration.
                case EVENT_WORKOUT_CALLBACK : {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);
                    int type = pacMap.getIntValue(KEY_EVENT_CALLBACK_TYPE, -1);
                    if (listener instanceof WorkoutListener) {
                        WorkoutListener workoutListener = (WorkoutListener)listener;
                        if (errCode != 0) {
                            workoutListener.onError(errCode);
                            // Returning leaves processEvent directly. This has the same effect as
                            // break, because nothing follows the switch.
                            return;
                        }
                        PacMap workoutData = pacMap.getPacMap(KEY_EVENT_CALLBACK_DATA).orElse(null);
                        if (workoutData != null) {
                            // A reminder without a remind type is dropped with only a log entry.
                            int remindType = workoutData.getIntValue("sport_goal_remind_type", -1);
                            if (remindType == -1) {
                                HiLog.error(LOG_LABEL, "processEvent, invalid remind type");
                                return;
                            }

                            int calorie = workoutData.getIntValue("sport_goal_remind_calorie_value", 0);
                            int distance = workoutData.getIntValue("sport_goal_remind_distance_value", 0);
                            int time = workoutData.getIntValue("sport_goal_remind_time_value", 0);

                            // The remind type is also used as the goal type. Calorie, distance and
                            // time default to 0 when they are absent.
                            WorkoutGoalRemind
                                    remind = new WorkoutGoalRemind.Builder().setRemindType(
                                            remindType).setGoalType(remindType).setCalorie(calorie).setTime(time).
                                    setDistance(distance).build();
                            workoutListener.onRemind(remind.getRemindType(), remind);
                        }
                    }
                    break;
                }

                // Remote results arrive with errCode 0 and the real code inside the data PacMap;
                // resultCode -1 becomes ERR_INVALID_RESULT. The wrapped JSON uses errCode, which
                // is 0 on this path, not resultCode.
                case EVENT_TRACE_POINT_CALLBACK : {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);
                    int type = pacMap.getIntValue(KEY_EVENT_CALLBACK_TYPE, -1);
                    if (listener instanceof TracePointListener) {
                        TracePointListener tracePointListener = (TracePointListener)listener;
                        if (errCode != 0) {
                            tracePointListener.onError(errCode);
                            return;
                        }
                        PacMap tracePointData = pacMap.getPacMap(KEY_EVENT_CALLBACK_DATA).orElse(null);
                        if (tracePointData != null) {
                            int resultCode = tracePointData.getIntValue(KEY_RESULT_CALLBACK_CODE, 0);
                            String value = tracePointData.getString(KEY_RESULT_CALLBACK_VALUE, "");
                            if (resultCode == -1) {
                                HiLog.error(LOG_LABEL, "processEvent, EVENT_TRACE_POINT_CALLBACK: %{public}s", value);
                                tracePointListener.onError(HealthManager.ERR_INVALID_RESULT);
                                return;
                            }

                            tracePointListener.onRevice(resultCode, wrapDataToJsonStr(type, errCode, value));
                        }
                    }
                    break;
                }

                // Same shape as the trace point branch: the remote code and text come from the
                // inner PacMap. Example: resultCode 0 with a JSON array value calls onReceive(0,
                // JSON whose code is 0 and whose data is that array).
                case EVENT_QUERY_SLEEP_CALLBACK : {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);
                    int type = pacMap.getIntValue(KEY_EVENT_CALLBACK_TYPE, -1);
                    if (listener instanceof ScientificSleepListener) {
                        ScientificSleepListener sleepListener = (ScientificSleepListener)listener;
                        if (errCode != 0) {
                            sleepListener.onError(errCode);
                            return;
                        }
                        PacMap sleepData = pacMap.getPacMap(KEY_EVENT_CALLBACK_DATA).orElse(null);
                        if (sleepData != null) {
                            int resultCode = sleepData.getIntValue(KEY_RESULT_CALLBACK_CODE, 0);
                            String value = sleepData.getString(KEY_RESULT_CALLBACK_VALUE, "");
                            if (resultCode == -1) {
                                HiLog.error(LOG_LABEL, "processEvent, EVENT_QUERY_SLEEP_CALLBACK: %{public}s", value);
                                sleepListener.onError(HealthManager.ERR_INVALID_RESULT);
                                return;
                            }

                            sleepListener.onReceive(resultCode, wrapDataToJsonStr(type, errCode, value));
                        }
                    }
                    break;
                }

                // Errors reach onReceiveData with an empty string. A message passes the service's
                // code and raw text unchanged, and the text is logged with the private marker.
                case EVENT_REGISTER_RECEIVER_CALLBACK : {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);
                    if (listener instanceof IReceiveMessageListener) {
                        IReceiveMessageListener receiveListener = (IReceiveMessageListener)listener;
                        if (errCode != 0) {
                            receiveListener.onReceiveData(errCode, "");
                            return;
                        }
                        PacMap messageData = pacMap.getPacMap(KEY_EVENT_CALLBACK_DATA).orElse(null);
                        if (messageData != null) {
                            int resultCode = messageData.getIntValue(KEY_RESULT_CALLBACK_CODE, 0);
                            String value = messageData.getString(KEY_RESULT_CALLBACK_VALUE, "");
                            HiLog.error(LOG_LABEL,
                                    "processEvent, EVENT_REGISTER_RECEIVER_CALLBACK: %{private}s", value);
                            receiveListener.onReceiveData(resultCode, value);
                        }
                    }
                    break;
                }

                // Local errors and the service's result both end in onSendResult: it receives
                // either the local error code or the result_code from the stub.
                case EVENT_SEND_MESSAGE_CALLBACK : {
                    int errCode = pacMap.getIntValue(KEY_EVENT_CALLBACK_CODE, 0);
                    Object listener = pacMap.getObjectValue(KEY_EVENT_CALLBACK_LISTENER).orElse(null);
                    if (listener instanceof ISendMessageListener) {
                        ISendMessageListener sendListener = (ISendMessageListener)listener;
                        if (errCode != 0) {
                            sendListener.onSendResult(errCode);
                            return;
                        }
                        PacMap sendResultData = pacMap.getPacMap(KEY_EVENT_CALLBACK_DATA).orElse(null);
                        if (sendResultData != null) {
                            int resultCode = sendResultData.getIntValue(KEY_RESULT_CALLBACK_CODE, 0);
                            HiLog.error(LOG_LABEL,
                                    "processEvent, EVENT_SEND_MESSAGE_CALLBACK");
                            sendListener.onSendResult(resultCode);
                        }
                    }
                    break;
                }

                // Ids outside the eight defined events are only logged.
                default:
                    HiLog.error(LOG_LABEL, "processEvent, invalid id: %{public}d", event.eventId);
                    break;
            }
        }
    }

    /**
     * Tracks one binding: its state, its latch and the listener given to the first init. It is an
     * inner class so its connect callback can set the proxy's mService. connectService moves the
     * state to CONNECTING, and the callbacks then set CONNECTED or DISCONNECTED.
     */
    private class HealthAbilityConnection implements IAbilityConnection {
        private static final int STATE_DISCONNECTED = 0;
        private static final int STATE_CONNECTED = 1;
        private static final int STATE_CONNECTING = 2;

        /**
         * Volatile because the connection callbacks write it while the worker thread and callers
         * read it without locks.
         */
        volatile int mConnectState = STATE_DISCONNECTED;

        /**
         * Replaced by connectService on each connect; volatile, so waitConnect awaits the latest
         * latch.
         */
        private volatile CountDownLatch mCountDownLatch;
        private final HealthInitListener mOutListener;

        HealthAbilityConnection(HealthInitListener listener) {
            mOutListener = listener;
            // A latch exists from construction, so waitConnect never sees null. connectService
            // replaces it before binding.
            mCountDownLatch = new CountDownLatch(1);
        }


        boolean waitConnect() throws InterruptedException {
            // Waits at most 30 seconds and returns false on timeout. Each connect sets a new latch
            // with a count of 1, and a connect or disconnect callback counts it down, so the caller
            // has to read mConnectState for the real result.
            boolean isWaitSucc = mCountDownLatch.await(30, TimeUnit.SECONDS);
            HiLog.info(LOG_LABEL, "waitConnect result %{public}b", isWaitSucc);
            return isWaitSucc;
        }

        @Override
        public void onAbilityConnectDone(ElementName elementName, IRemoteObject remoteObject, int resultCode) {
            HiLog.info(LOG_LABEL, "onAbilityConnectDone");
            // When remoteObject is null, any earlier mService is left in place, and the state
            // alone marks the failure.
            if (remoteObject != null) {
                mService = TdHealServiceStub.asInterface(remoteObject);
            }
            mConnectState = remoteObject != null && mService != null ? STATE_CONNECTED : STATE_DISCONNECTED;
            // The latch is released only after the state is set, so a thread woken from waitConnect
            // always reads the final state. A null remoteObject, a refused binding, ends the
            // connect as disconnected.
            mCountDownLatch.countDown();
            // The init listener is called directly from this callback, not through mMainHandler.
            if (mConnectState == STATE_CONNECTED) {
                mOutListener.onServiceReady();
            } else {
                mOutListener.onServiceDisconnect(HealthManager.ERR_REMOTE_EXCEPTION);
            }
        }

        /**
         * Counting down releases any thread in waitConnect, which then sees STATE_DISCONNECTED, so
         * checkAndWaitConnect returns false. The platform's code is passed on to the listener
         * unchanged.
         */
        @Override
        public void onAbilityDisconnectDone(ElementName elementName, int code) {
            HiLog.info(LOG_LABEL, "onAbilityDisconnectDone");
            mConnectState = STATE_DISCONNECTED;
            mCountDownLatch.countDown();
            if (mOutListener != null) {
                mOutListener.onServiceDisconnect(code);
            }
        }
    }

    /**
     * Adapts a public listener to the IPC stub the service calls. The constructor's type picks the
     * stub class and its event id, and mSubType is the data type reported back in events. Each
     * stub turns a remote call into sendCallbackEvent, so listener calls made through it run on
     * the main handler.
     */
    private class HealthDataCallback {
        static final int TYPE_HISTORY_CALLBACK = 1;
        static final int TYPE_REALTIME_CALLBACK = 2;
        static final int TYPE_WORKOUT_CALLBACK = 3;
        static final int TYPE_TRACE_POINT_CALLBACK = 4;
        static final int TYPE_QUERY_SLEEP_CALLBACK = 5;
        static final int TYPE_REGISTER_RECEIVE_CALLBACK = 6;
        static final int TYPE_SEND_MESSAGE_CALLBACK = 7;
        private IRemoteBroker mRealCallback;
        private final Object mOutListener;
        private final int mType;
        private final int mSubType;
        private int mEventId;


        HealthDataCallback(int type, int subType, Object outListener) {
            mType = type;
            mSubType = subType;
            mOutListener = outListener;
            initRealCallback(type);
        }

        /**
         * Null when initRealCallback does not handle the kind; callers map that to
         * ERR_INVALID_TYPE.
         */
        Object getRealCallback() {
            return mRealCallback;
        }


        /**
         * Builds the stub for one callback kind, records the matching event id, then attaches a
         * death recipient. It runs inside the constructor, so getRealCallback is ready right after
         * construction.
         */
        private void initRealCallback(int type) {
            switch (type) {
                case TYPE_HISTORY_CALLBACK : {
                    mEventId = EVENT_HISTORY_CALLBACK;
                    mRealCallback = new DataReadResultListenerStub("com.altania.ohos.health.IDataReadResultListener") {
                        // The cast runs when the stub is built, so a listener of another type
                        // fails with ClassCastException. A null listener is allowed, and results
                        // are then dropped.
                        IHistoryDataListener listener = (IHistoryDataListener)mOutListener;

                        @Override
                        public void onResult(int errorCode, int type, String value) throws RemoteException {
                            HiLog.info(LOG_LABEL, "onReceiveData, errorCode:%{public}d, type:%{public}d",
                                    errorCode, type);
                            if (listener != null) {
                                sendCallbackEvent(EVENT_HISTORY_CALLBACK, errorCode, type, listener, value);
                            }
                        }
                    };
                    break;
                }
                case TYPE_REALTIME_CALLBACK : {
                    mEventId = EVENT_REALTIME_CALLBACK;
                    mRealCallback = new RealTimeListenerStub("com.altania.ohos.health.IRealTimeListener") {
                        IRealtimeDataListener listener = (IRealtimeDataListener)mOutListener;

                        @Override
                        public void onReceiveData(int errCode, int type, String value) throws RemoteException {
                            HiLog.info(LOG_LABEL, "onReceiveData, errorCode:%{public}d, type:%{public}d",
                                    errCode, type);
                            if (listener != null) {
                                // mSubType, the requested type, replaces the type the service
                                // reports, so the JSON is named after the request.
                                sendCallbackEvent(EVENT_REALTIME_CALLBACK, errCode, mSubType, listener, value);
                            }
                        }
                    };
                    break;
                }
                case TYPE_WORKOUT_CALLBACK : {
                    mEventId = EVENT_WORKOUT_CALLBACK;
                    mRealCallback = new SportDataListenerStub("com.altania.ohos.health.ISportDataListener") {
                        @Override
                        public void onReceiveGoalRemindData(PacMap goalRemindValue) throws RemoteException {
                            // Reminder data passes through as a PacMap with code 0. processEvent
                            // reads its sport_goal_remind_* keys.
                            sendCallbackEvent(EVENT_WORKOUT_CALLBACK, 0, mSubType, mOutListener, goalRemindValue);
                        }
                    };
                    break;
                }
                case TYPE_TRACE_POINT_CALLBACK : {
                    mEventId = EVENT_TRACE_POINT_CALLBACK;
                    mRealCallback = new TracePointListenerStub("com.altania.ohos.health.ITracePointListener") {
                        @Override
                        public void onReceiveData(int errCode, String value) throws RemoteException {
                            // Code and text go into an inner PacMap while the event code stays 0.
                            // This keeps remote results apart from local errors.
                            PacMap pacMap = new PacMap();
                            pacMap.putIntValue(KEY_RESULT_CALLBACK_CODE, errCode);
                            pacMap.putString(KEY_RESULT_CALLBACK_VALUE, value);
                            sendCallbackEvent(EVENT_TRACE_POINT_CALLBACK, 0, mSubType, mOutListener, pacMap);
                        }
                    };
                    break;
                }

                case TYPE_QUERY_SLEEP_CALLBACK : {
                    HiLog.info(LOG_LABEL, "TYPE_QUERY_SLEEP_CALLBACK");
                    mEventId = EVENT_QUERY_SLEEP_CALLBACK;
                    mRealCallback = new ScientificSleepListenerStub("com.altania.ohos.health.IScientificSleepListener") {
                        @Override
                        public void onReceiveData(int errCode, String value) throws RemoteException {
                            HiLog.info(LOG_LABEL, "TYPE_QUERY_SLEEP_CALLBACK onReceiveData");
                            PacMap pacMap = new PacMap();
                            pacMap.putIntValue(KEY_RESULT_CALLBACK_CODE, errCode);
                            pacMap.putString(KEY_RESULT_CALLBACK_VALUE, value);
                            sendCallbackEvent(EVENT_QUERY_SLEEP_CALLBACK, 0, mSubType, mOutListener, pacMap);
                        }
                    };
                    break;
                }

                case TYPE_REGISTER_RECEIVE_CALLBACK : {
                    HiLog.info(LOG_LABEL, "TYPE_REGISTER_RECEIVE_CALLBACK");
                    mEventId = EVENT_REGISTER_RECEIVER_CALLBACK;
                    mRealCallback = new ReceiveP2PMessageListenerStub(
                            "com.altania.ohos.health.IReceiveP2PMessageListener") {
                        @Override
                        public void onReceiveData(int errCode, String value) throws RemoteException {
                            HiLog.info(LOG_LABEL, "EVENT_REGISTER_RECEIVER_CALLBACK onReceiveData");
                            PacMap pacMap = new PacMap();
                            pacMap.putIntValue(KEY_RESULT_CALLBACK_CODE, errCode);
                            pacMap.putString(KEY_RESULT_CALLBACK_VALUE, value);
                            sendCallbackEvent(EVENT_REGISTER_RECEIVER_CALLBACK, 0, mSubType, mOutListener, pacMap);
                        }
                    };
                    break;
                }

                case TYPE_SEND_MESSAGE_CALLBACK : {
                    HiLog.info(LOG_LABEL, "TYPE_SEND_MESSAGE_CALLBACK");
                    mEventId = EVENT_SEND_MESSAGE_CALLBACK;
                    mRealCallback = new SendP2PMessageListenerStub(
                            "com.altania.ohos.health.ISendP2PMessageListener") {
                        @Override
                        public void onSendResult(int errCode) throws RemoteException {
                            HiLog.info(LOG_LABEL, "EVENT_SEND_MESSAGE_CALLBACK onSendResult");
                            // Only the code is packed; processEvent reads result_code from it.
                            PacMap pacMap = new PacMap();
                            pacMap.putIntValue(KEY_RESULT_CALLBACK_CODE, errCode);
                            sendCallbackEvent(EVENT_SEND_MESSAGE_CALLBACK, 0, mSubType, mOutListener, pacMap);
                        }
                    };
                    break;
                }

                // Unknown kinds leave mRealCallback null and skip the death-recipient setup.
                default:
                    HiLog.error(LOG_LABEL, "initRealCallback, error type");
                    return;
            }
            try {
                // Notify the listener with a disconnect code when the callback's remote side dies
                mRealCallback.asObject().addDeathRecipient(new IRemoteObject.DeathRecipient() {
                    @Override
                    public void onRemoteDied() {
                        mRealCallback.asObject().removeDeathRecipient(this, 0);
                        if (mOutListener != null) {
                            // mEventId selects the processEvent branch, so the listener sees
                            // ERR_SERVICE_DEAD through its usual error path.
                            sendCallbackEvent(mEventId, HealthManager.ERR_SERVICE_DEAD, mSubType, mOutListener, null);
                        }
                    }
                }, 0);
            } catch (Exception e) {
                HiLog.error(LOG_LABEL, "initRealCallback, type: %{public}d; error: %{public}s", mSubType, e.getMessage());
                // If registration throws, the listener is told -1 at once. The stub is still
                // returned and used by the caller.
                sendCallbackEvent(mEventId, -1, mSubType, mOutListener, null);
            }
        }
    }

}
