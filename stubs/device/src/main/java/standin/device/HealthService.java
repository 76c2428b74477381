// Stand-in for the device's health service. It keeps the records put on the device (each a JSON
// object with its "time") and the switches, thresholds and configs it is given, and answers from
// them: history as the JSON array of the asked type inside the asked window, realtime readings
// pushed to each started listener until it is stopped, goal reminds of a workout, trace points,
// scientific sleep, and messages between bundles.
package standin.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altania.ohos.health.DataReadResultListenerStub;
import com.altania.ohos.health.HealthManager;
import com.altania.ohos.health.HealthQueryOption;
import com.altania.ohos.health.IReceiveP2PMessageListener;
import com.altania.ohos.health.IScientificSleepListener;
import com.altania.ohos.health.ISendP2PMessageListener;
import com.altania.ohos.health.ISportDataListener;
import com.altania.ohos.health.ITracePointListener;
import com.altania.ohos.health.RealTimeListenerStub;
import com.altania.ohos.health.SleepQueryConfig;
import com.altania.ohos.health.TdHealServiceStub;
import com.altania.ohos.health.WorkoutGoal;
import com.altania.ohos.health.WorkoutRemind;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ohos.rpc.RemoteException;
import ohos.utils.PacMap;

public class HealthService extends TdHealServiceStub {
    private static final int TYPE_SLEEP = 204;
    private static final int TYPE_TRACE_POINT = 211;
    private static final int TYPE_SCIENTIFIC_SLEEP = 216;
    private static final int SWITCH_STRESS_AUTO_MEASURE = 303;
    private static final int CONFIG_STRESS_INQUIRY = 501;
    private static final int ERR_NO_STRESS_INQUIRY = -2;

    private final Map<Integer, List<JSONObject>> mRecords = new ConcurrentHashMap<>();
    private final Map<Integer, Object> mSettings = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, RealTimeListenerStub>> mRealtimeListeners = new ConcurrentHashMap<>();
    private final Map<String, IReceiveP2PMessageListener> mReceivers = new ConcurrentHashMap<>();

    /**
     * Puts a measurement of the data type on the device, and pushes it to the realtime listeners of
     * that type.
     */
    public void putRecord(int type, long time, String valuesJson) throws RemoteException {
        JSONObject record = JSON.parseObject(valuesJson);
        record.put("time", time);
        mRecords.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add(record);
        for (RealTimeListenerStub listener : realtimeListeners(type).values()) {
            pushReading(listener, type, record);
        }
    }

    /**
     * The switch, threshold or config last set for the type, or null.
     */
    public Object getSetting(int type) {
        return mSettings.get(type);
    }

    private JSONArray records(int type, long startTime, long endTime) {
        JSONArray answer = new JSONArray();
        for (JSONObject record : mRecords.getOrDefault(type, Collections.emptyList())) {
            long time = record.getLongValue("time");
            // A window of 0 to 0 asks for every record of the type.
            if ((startTime == 0 && endTime == 0) || (time >= startTime && time <= endTime)) {
                answer.add(record);
            }
        }
        return answer;
    }

    private JSONArray history(HealthQueryOption option) {
        JSONArray answer = records(option.getType(), option.getStartTime(), option.getEndTime());
        if (option.getType() == TYPE_SLEEP) {
            int sleepType = option.getExtras().getIntValue("sleepType", SleepQueryConfig.TYPE_SCIENCE);
            answer.removeIf(record -> ((JSONObject) record).getIntValue("sleepType") != sleepType);
        }
        return answer;
    }

    @Override
    public void queryHistoryData(String bundleName, HealthQueryOption option, DataReadResultListenerStub listener)
        throws RemoteException {
        boolean isValid = option.getStartTime() <= option.getEndTime();
        listener.onResult(isValid ? 0 : HealthManager.ERR_INVALID_ARGS, option.getType(),
            isValid ? history(option).toJSONString() : "");
    }

    @Override
    public String queryHistoryDataSync(String bundleName, HealthQueryOption option) {
        return option.getStartTime() <= option.getEndTime() ? history(option).toJSONString()
            : String.valueOf(HealthManager.ERR_INVALID_ARGS);
    }

    private Map<String, RealTimeListenerStub> realtimeListeners(int type) {
        return mRealtimeListeners.computeIfAbsent(type, key -> new ConcurrentHashMap<>());
    }

    private static void pushReading(RealTimeListenerStub listener, int type, JSONObject record)
        throws RemoteException {
        JSONArray reading = new JSONArray();
        reading.add(record);
        listener.onReceiveData(0, type, reading.toJSONString());
    }

    /**
     * Pushes the latest reading of the type at once, then each one put on the device until stop.
     */
    @Override
    public void startReadRealtimeData(String bundleName, int period, int type, RealTimeListenerStub listener)
        throws RemoteException {
        realtimeListeners(type).put(bundleName, listener);
        List<JSONObject> readings = mRecords.get(type);
        if (readings != null && !readings.isEmpty()) {
            pushReading(listener, type, readings.get(readings.size() - 1));
        }
    }

    /**
     * Stop comes with a new listener, so the started one is found by bundle and type.
     */
    @Override
    public void stopReadRealtimeData(String bundleName, int type, RealTimeListenerStub listener) {
        realtimeListeners(type).remove(bundleName);
    }

    @Override
    public int setDeviceSwitch(String bundleName, int type, int value) {
        if (type == SWITCH_STRESS_AUTO_MEASURE && value != 0 && !mSettings.containsKey(CONFIG_STRESS_INQUIRY)) {
            return ERR_NO_STRESS_INQUIRY;
        }
        mSettings.put(type, value);
        return 0;
    }

    @Override
    public int setThresholdData(String bundleName, int type, String value) {
        mSettings.put(type, value);
        return 0;
    }

    @Override
    public int setDeviceConfig(String bundleName, PacMap config) {
        mSettings.put(config.getIntValue("config_type", -1), config.getPacMap("config_value").get());
        return 0;
    }

    @Override
    public int isSetStressInquiryData() {
        return mSettings.containsKey(CONFIG_STRESS_INQUIRY) ? 1 : 0;
    }

    /**
     * In sleep when the time lies inside a sleep record, from its time to its "endTime".
     */
    @Override
    public boolean isInSleep(long time) {
        for (Object record : records(TYPE_SLEEP, 0, 0)) {
            JSONObject sleep = (JSONObject) record;
            if (time >= sleep.getLongValue("time") && time <= sleep.getLongValue("endTime")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the half and the complete remind of the goal, with the progress in the goal's unit.
     */
    @Override
    public void startSport(int type, PacMap goal, boolean isAutoStopped, ISportDataListener listener)
        throws RemoteException {
        int goalType = goal.getIntValue("sport_goal_type", 0);
        int goalValue = goal.getIntValue("sport_goal_value", 0);
        listener.onReceiveGoalRemindData(goalRemind(WorkoutRemind.TYPE_GOAL_HALF, goalType, goalValue / 2));
        listener.onReceiveGoalRemindData(goalRemind(WorkoutRemind.TYPE_GOAL_COMPLETE, goalType, goalValue));
    }

    private static PacMap goalRemind(int remindType, int goalType, int value) {
        PacMap remind = new PacMap();
        remind.putIntValue("sport_goal_remind_type", remindType);
        if (goalType == WorkoutGoal.TYPE_DISTANCE) {
            remind.putIntValue("sport_goal_remind_distance_value", value);
        } else if (goalType == WorkoutGoal.TYPE_TIME) {
            remind.putIntValue("sport_goal_remind_time_value", value);
        } else if (goalType == WorkoutGoal.TYPE_CALORIE) {
            remind.putIntValue("sport_goal_remind_calorie_value", value);
        }
        return remind;
    }

    /**
     * The trace points are the records of type 211 with that "recordId"; -1 when there are none.
     */
    @Override
    public void queryTracePonit(String bundleName, int recordId, ITracePointListener listener)
        throws RemoteException {
        JSONArray points = records(TYPE_TRACE_POINT, 0, 0);
        points.removeIf(point -> ((JSONObject) point).getIntValue("recordId") != recordId);
        listener.onReceiveData(points.isEmpty() ? -1 : 0, points.toJSONString());
    }

    /**
     * -1 when the window ends before it starts.
     */
    @Override
    public void querySleepRecord(String bundleName, long startTime, long endTime, IScientificSleepListener listener)
        throws RemoteException {
        if (startTime > endTime) {
            listener.onReceiveData(-1, "");
            return;
        }
        listener.onReceiveData(0, records(TYPE_SCIENTIFIC_SLEEP, startTime, endTime).toJSONString());
    }

    @Override
    public void registerReceiver(String bundleName, IReceiveP2PMessageListener listener) {
        mReceivers.put(bundleName, listener);
    }

    /**
     * Delivers the payload to the receiver of the destination bundle and reports 0, or reports -1
     * when that bundle has none.
     */
    @Override
    public void sendMessage(String bundleName, String dstPackageName, String payload,
        ISendP2PMessageListener listener) throws RemoteException {
        IReceiveP2PMessageListener receiver = mReceivers.get(dstPackageName);
        if (receiver == null) {
            listener.onSendResult(HealthManager.ERR_UNKNOWN);
            return;
        }
        receiver.onReceiveData(0, payload);
        listener.onSendResult(0);
    }

    @Override
    public boolean unregisterReceiver(String bundleName) {
        return mReceivers.remove(bundleName) != null;
    }
}
