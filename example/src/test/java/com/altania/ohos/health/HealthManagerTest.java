/*
 * Drives HealthManager, and HealthManagerProxy on its own, against the device that HealthTestBase
 * starts for each test. Each check reads what reached the device through device.health.getSetting,
 * or what came back from the records put on it. Binding is watched through init listeners that
 * feed a queue: the base class binds before each test, and the binding tests release, refuse or
 * drop the connection and then read the codes that follow. The synchronous calls are judged by the
 * setting numbers they write, the JSON their queries return, and the exceptions thrown when the
 * device or the manager refuses the input.
 */
package com.altania.ohos.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import ohos.aafwk.ability.IAbilityConnection;
import ohos.aafwk.content.Intent;
import ohos.app.Context;
import ohos.utils.PacMap;

import org.junit.jupiter.api.Test;

/**
 * Binding HealthManager and its synchronous calls (history, switches, warnings, stress calibration,
 * measure periods, sleep state, SOS contacts and health connect), and the rules they rest on.
 */
class HealthManagerTest extends HealthTestBase {
    @Test
    void releaseUnbindsAndSyncCallsThenThrow() throws Exception {
        // Switch 301 goes to 1 while bound; after rebinding, the switch-off must bring it back to
        // 0, which shows calls reach the device again.
        manager.switchOnHeartRateContinueMeasure();
        manager.release();
        // Once released, a synchronous call throws ServiceStateException instead of reaching the
        // device.
        assertThrows(ServiceStateException.class, manager::switchOnHeartRateContinueMeasure);
        // The same manager can be bound again with init after release.
        assertEquals("ready", next(init(manager::init)));
        manager.switchOffHeartRateContinueMeasure();
        assertEquals(0, device.health.getSetting(301));
    }

    @Test
    void initWithoutServiceReportsDisconnect() throws Exception {
        manager.release();
        // With no service ability on the Context the bind cannot succeed, so init reports
        // ERR_REMOTE_EXCEPTION through onServiceDisconnect instead of ready, and synchronous
        // queries then throw ServiceStateException.
        Context.setServiceAbility(null);
        assertEquals(HealthManager.ERR_REMOTE_EXCEPTION, next(init(manager::init)));
        assertThrows(ServiceStateException.class, () -> manager.queryExerciseDailyRecord());
    }

    @Test
    void refusedBindingReportsDisconnectAndRequestsFailAtOnce() throws Exception {
        // This Context answers every connect at once with a null remote object and result -1, so
        // the proxy is never bound.
        HealthManagerProxy proxy = new HealthManagerProxy(new Context("com.example.other") {
            @Override
            public boolean connectAbility(Intent intent, IAbilityConnection connection) {
                // The service refuses the binding: the connect is done without a remote object.
                connection.onAbilityConnectDone(intent.getElement(), null, -1);
                return true;
            }
        });
        // The refused bind reaches the listener as ERR_REMOTE_EXCEPTION, and a later async query
        // is answered with ERR_SERVICE_DEAD instead of waiting for a service.
        assertEquals(HealthManager.ERR_REMOTE_EXCEPTION, next(init(proxy::init)));
        assertEquals(HealthManager.ERR_SERVICE_DEAD, next(queryAsync(proxy)));
    }

    @Test
    void requestsReconnectAfterTheServiceDisconnects() throws Exception {
        BindingContext context = new BindingContext();
        HealthManagerProxy proxy = new HealthManagerProxy(context);
        // The init queue is kept because it also receives the events that follow the first ready.
        BlockingQueue<Object> initEvents = init(proxy::init);
        assertEquals("ready", next(initEvents));
        // The service goes away under the binding.
        context.mConnection.onAbilityDisconnectDone(null, 0);
        // The disconnect reaches the init listener as code 0.
        assertEquals(0, next(initEvents));
        // The next query starts a new bind and is answered with code 0 once bound; that rebind
        // reports ready to the original init listener.
        assertEquals(0, next(queryAsync(proxy)));
        assertEquals("ready", next(initEvents));
        proxy.release();
    }

    @Test
    void releaseWhileARequestReconnectsStillAnswersIt() throws Exception {
        BindingContext context = new BindingContext();
        HealthManagerProxy proxy = new HealthManagerProxy(context);
        assertEquals("ready", next(init(proxy::init)));
        context.mConnection.onAbilityDisconnectDone(null, 0);
        // From here on, each connect request first releases the proxy inside connectAbility,
        // before the bind goes through, so the reconnect started by the query below is cut short;
        // any code arriving within the five-second wait passes.
        context.mOnConnect = proxy::release;
        // The request in flight is answered, not lost.
        assertNotNull(next(queryAsync(proxy)));
    }

    @Test
    void historyQueriesAnswerTheRecordsOfTheirTypeInsideTheWindow() throws Exception {
        // The window is the last hour: start = NOW - HOUR, end = NOW.
        long start = NOW - HOUR;
        // Insertion order keeps the queries in record-type order, and each key is the record type
        // that the query is expected to read.
        Map<Integer, Callable<String>> queries = new LinkedHashMap<>();
        queries.put(201, () -> manager.queryHeartRateRecords(
            new HeartRateQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(202, () -> manager.querySpo2Records(
            new Spo2QueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(203, () -> manager.queryStressRecords(
            new StressQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(204, () -> manager.querySleepRecords(
            new SleepQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(205, () -> manager.queryWorkoutRecords(
            new WorkoutQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(206, () -> manager.queryBodyTemperatureRecords(
            new BodyTemperatureQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(207, () -> manager.queryStepsInRange(
            new StepsQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(208, () -> manager.queryDistanceInRange(
            new DistanceQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(209, () -> manager.queryCalorieInRange(
            new CalorieQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(212, () -> manager.querySegmentDistanceInRange(
            new DistanceQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(213, () -> manager.querySegmentStepInRange(
            new StepsQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        queries.put(214, () -> manager.querySegmentCalorieInRange(
            new CalorieQueryConfig.Builder().setStartTime(start).setEndTime(NOW).build()));
        // Expected answer names: types 201 to 209 take the windowed names in order (201 heart_rate
        // through 209 calorie), and the segment queries 212 to 214 are added by hand, skipping 210
        // and 211.
        Map<Integer, String> names = new LinkedHashMap<>();
        String[] windowed = {"heart_rate", "spo2", "stress", "sleep", "workout", "temperature", "steps",
            "distance", "calorie"};
        for (int i = 0; i < windowed.length; i++) {
            names.put(201 + i, windowed[i]);
        }
        names.put(212, "segment_distance");
        names.put(213, "segment_steps");
        names.put(214, "segment_calorie");
        for (int type : queries.keySet()) {
            // Each type gets one record two hours back, outside the window and tagged v = -1, and
            // one half an hour back, inside it and tagged v = type; both carry sleepType 1, the
            // sleep type the sleep query is expected to keep.
            device.health.putRecord(type, NOW - 2 * HOUR, "{\"sleepType\":1,\"v\":-1}");
            device.health.putRecord(type, NOW - HOUR / 2, "{\"sleepType\":1,\"v\":" + type + "}");
        }
        // The sleep query carries its type: records of another sleep type stay out.
        device.health.putRecord(204, NOW - HOUR / 4, "{\"sleepType\":2,\"v\":-1}");
        for (Map.Entry<Integer, Callable<String>> query : queries.entrySet()) {
            JSONObject result = JSON.parseObject(query.getValue().call());
            assertEquals(names.get(query.getKey()), result.getString("name"));
            assertEquals("history", result.getString("type"));
            assertEquals(0, result.getIntValue("code"));
            JSONArray data = result.getJSONArray("data");
            // Exactly one record per type: for 204 that is the half-hour record, since the
            // two-hour one lies outside the window and the quarter-hour one has sleepType 2. The
            // whole result serves as the failure message.
            assertEquals(1, data.size(), result.toJSONString());
            // A v equal to the type shows that the record inside the window was answered, not the
            // one tagged -1.
            assertEquals((int) query.getKey(), data.getJSONObject(0).getIntValue("v"));
        }
    }

    @Test
    void windowlessQueriesAnswerEveryRecordOfTheirType() throws Exception {
        Map<Integer, Callable<String>> queries = new LinkedHashMap<>();
        queries.put(210, manager::queryExerciseDailyRecord);
        queries.put(215, manager::queryExerciseDailyWeekRecord);
        queries.put(217, manager::querySpo2RemindParam);
        queries.put(218, manager::queryHeartRemindParam);
        queries.put(219, manager::queryTemperatureRemindParam);
        // Names follow the insertion order of queries and are indexed by i.
        String[] names = {"daily", "daily_week", "spo2_remind", "heart_remind", "temperature_remind"};
        int i = 0;
        for (Map.Entry<Integer, Callable<String>> query : queries.entrySet()) {
            // Each record lies 400 hours back, far outside any recent window, yet it must still
            // come back, so these queries cannot be limited to such a window.
            device.health.putRecord(query.getKey(), NOW - 400 * HOUR, "{\"v\":" + query.getKey() + "}");
            JSONObject result = JSON.parseObject(query.getValue().call());
            assertEquals(names[i++], result.getString("name"));
            assertEquals((int) query.getKey(), result.getJSONArray("data").getJSONObject(0).getIntValue("v"));
        }
    }

    @Test
    void serviceErrorStringBecomesTheCodeWithEmptyData() throws Exception {
        // The window ends an hour before it starts, so the device answers the sync query with the
        // error code as a string instead of a JSON array. The manager turns that string into code
        // ERR_INVALID_ARGS with an empty data array, and the record at NOW is not returned.
        device.health.putRecord(201, NOW, "{\"v\":1}");
        JSONObject result = JSON.parseObject(manager.queryHeartRateRecords(
            new HeartRateQueryConfig.Builder().setStartTime(NOW).setEndTime(NOW - HOUR).build()));
        assertEquals(HealthManager.ERR_INVALID_ARGS, result.getIntValue("code"));
        assertEquals(0, result.getJSONArray("data").size());
    }

    @Test
    void unknownQueryTypeAnswersEmptyString() throws Exception {
        // Type 299 matches none of the query types used here; the proxy answers it with the empty
        // string, not with a JSON array.
        HealthManagerProxy proxy = new HealthManagerProxy(new Context("com.example.other"));
        assertEquals("ready", next(init(proxy::init)));
        assertEquals("", proxy.queryHistoryDataSync(new HealthQueryOption(299, 0, 0)));
        proxy.release();
    }

    @Test
    void measurementSwitchesReachTheDevice() throws Exception {
        manager.switchOnHeartRateContinueMeasure();
        manager.switchOnSpo2AutoMeasure();
        manager.switchOnBodyTemperatureAutoMeasure();
        manager.switchOnMotionSensorMeasure(2);
        // Switch numbers: 301 heart rate continuous, 302 SpO2 auto, 308 body temperature auto, 312
        // motion sensor. The motion switch stores the frequency 2 as its value rather than 1.
        assertEquals(Arrays.asList(1, 1, 1, 2), settings(301, 302, 308, 312));
        manager.switchOffHeartRateContinueMeasure();
        manager.switchOffSpo2AutoMeasure();
        manager.switchOffBodyTemperatureAutoMeasure();
        manager.switchOffMotionSensorMeasure();
        manager.switchOffStressAutoMeasure();
        // Stress switch 303 can be turned off without calibration; only a non-zero value needs it.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), settings(301, 302, 308, 312, 303));
    }

    @Test
    void motionFrequencyOutsideOneToTwoIsNotSent() throws Exception {
        // Frequencies 3 and 0 both fall outside 1..2 and are dropped without an exception, so
        // setting 312 is never written.
        manager.switchOnMotionSensorMeasure(3);
        manager.switchOnMotionSensorMeasure(0);
        assertNull(device.health.getSetting(312));
    }

    @Test
    void stressSwitchNeedsCalibration() throws Exception {
        // Until calibration config 501 exists, the device refuses switch 303 and the manager
        // raises WrongStateException. The stress period call fails the same way and leaves period
        // config 504 unset.
        assertThrows(WrongStateException.class, manager::switchOnStressAutoMeasure);
        assertThrows(WrongStateException.class, () -> manager.setStressMeasurePeriod(600, true));
        assertNull(device.health.getSetting(504));
        // Setting the inquiry data stores config 501, after which switch 303 is accepted.
        manager.setStressInquiryData(70, NOW, new float[] {0.1f});
        manager.switchOnStressAutoMeasure();
        assertEquals(1, device.health.getSetting(303));
    }

    @Test
    void warningsSetThresholdsCountsAndCancel() throws Exception {
        // Thresholds reach the device as strings, high before low in each pair: 150/45 go to
        // 412/411, 37.5/35.5 to 422/421, stress 80 to 403, SpO2 90 to 402, and the counts 3, 4 and
        // 5 to 404, 405 and 406.
        manager.setHeartRateWarning(150, 45);
        manager.setBodyTemperatureWarning(37.5f, 35.5f);
        manager.setStressWarning(80);
        manager.setSpo2Warning(90);
        manager.setSpo2WarningCnt(3);
        manager.setHeartWarningCnt(4);
        manager.setBodyTemperatureWarningCnt(5);
        assertEquals(Arrays.asList("150", "45", "37.5", "35.5", "80", "90", "3", "4", "5"),
            settings(412, 411, 422, 421, 403, 402, 404, 405, 406));
        // Together the four cancels set six switches to 0: 304, 305, 306, 307, 309 and 310.
        manager.cancelHeartRateWarning();
        manager.cancelStressWarning();
        manager.cancelSpo2Warning();
        manager.cancelBodyTemperatureWarning();
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), settings(304, 305, 306, 307, 309, 310));
    }

    @Test
    void invalidWarningRangesAreRefused() throws Exception {
        // A high of 45 below a low of 150 is dropped without an exception, leaving 412 unset. The
        // body temperature pair with high equal to low throws GenericException with
        // ERR_INVALID_ARGS instead, and neither refusal touches the device.
        manager.setHeartRateWarning(45, 150);
        assertNull(device.health.getSetting(412));
        GenericException e = assertThrows(GenericException.class, () -> manager.setBodyTemperatureWarning(36f, 36f));
        assertEquals(HealthManager.ERR_INVALID_ARGS, e.getCode());
        assertNull(device.health.getSetting(422));
    }

    @Test
    void stressCalibrationIsKeptAndReported() throws Exception {
        // isSetStressInquiryData answers 1 or 0 as an int, from whether config 501 has been
        // stored.
        assertEquals(0, manager.isSetStressInquiryData());
        manager.setStressInquiryData(70, NOW, new float[] {0.1f, 0.2f});
        assertEquals(1, manager.isSetStressInquiryData());
        // The calibration is stored as the PacMap of config 501, with the score and start time
        // under their own keys.
        PacMap calibration = (PacMap) device.health.getSetting(501);
        assertEquals(70, calibration.getIntValue("score", 0));
        assertEquals(NOW, calibration.getObjectValue("startTime").get());
    }

    @Test
    void measurePeriodsAreSetWithTheirSwitchOpenedOnRequest() throws Exception {
        // Each period becomes its own config PacMap (502 heart, 503 SpO2, 505 temperature, 504
        // stress) holding the value under a period_ key. The boolean opens the matching switch, so
        // SpO2 with false leaves 302 unset while the others read 1.
        manager.setHeartRateMeasurePeriod(60, true);
        manager.setSpo2MeasurePeriod(120, false);
        manager.setBodyTemperaMeasurePeriod(300, true);
        // Calibration comes first, since the stress period with its switch is refused without it.
        manager.setStressInquiryData(70, NOW, new float[] {0.1f});
        manager.setStressMeasurePeriod(600, true);
        assertEquals(60L, period(502, "period_heart"));
        assertEquals(120L, period(503, "period_spo2"));
        assertEquals(300L, period(505, "period_temperature"));
        assertEquals(600L, period(504, "period_stress"));
        assertEquals(Arrays.asList(1, null, 1, 1), settings(301, 302, 308, 303));
    }

    @Test
    void isInSleepAnswersFromTheSleepRecords() throws Exception {
        // One sleep record runs from NOW - 8 h to NOW - 1 h: NOW - 2 h lies inside it, while NOW
        // lies after its end.
        device.health.putRecord(204, NOW - 8 * HOUR, "{\"endTime\":" + (NOW - HOUR) + "}");
        assertTrue(manager.isInSleep(NOW - 2 * HOUR));
        assertFalse(manager.isInSleep(NOW));
        // Time 0 is refused with ERR_INVALID_ARGS instead of being answered false.
        GenericException e = assertThrows(GenericException.class, () -> manager.isInSleep(0));
        assertEquals(HealthManager.ERR_INVALID_ARGS, e.getCode());
    }

    @Test
    void sosContactsAndHealthConnectReachTheDevice() throws Exception {
        // Both lists go to the device as config 506; only the numbers, under sos_contacts_numbers,
        // are checked here.
        manager.addSosContactInfo(new ArrayList<>(Arrays.asList("Ann")), new ArrayList<>(Arrays.asList("112")));
        PacMap contacts = (PacMap) device.health.getSetting(506);
        assertEquals(Arrays.asList("112"), contacts.getObjectValue("sos_contacts_numbers").get());
        // Turning health connect on is switch 311 set to 1.
        manager.switchHealthConnect(true);
        assertEquals(1, device.health.getSetting(311));
    }

    /**
     * Reads one key of a config PacMap; the setting must exist, and a missing key gives null.
     */
    private Object period(int type, String key) {
        return ((PacMap) device.health.getSetting(type)).getObjectValue(key).orElse(null);
    }

    /**
     * Returns the current device values for the given setting numbers in argument order, with null
     * for any never set.
     */
    private java.util.List<Object> settings(int... types) {
        java.util.List<Object> values = new ArrayList<>();
        for (int type : types) {
            values.add(device.health.getSetting(type));
        }
        return values;
    }

    /**
     * Starts an async history query for type 201 with window 0 to 0. The callback puts the result
     * code on a queue, so the test can wait for it with next whatever thread calls back.
     */
    private static BlockingQueue<Integer> queryAsync(HealthManagerProxy proxy) {
        BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        proxy.queryHistoryData(new HealthQueryOption(201, 0, 0), (code, type, data) -> codes.add(code));
        return codes;
    }

    /**
     * Keeps the app's connection, so that a test can have the service go away under it, and runs
     * mOnConnect inside each connect request, while the app is waiting for it.
     */
    private static class BindingContext extends Context {
        /**
         * Holds the connection from the latest connectAbility call; each reconnect replaces it.
         */
        IAbilityConnection mConnection;
        /**
         * Does nothing until a test replaces it.
         */
        Runnable mOnConnect = () -> { };

        BindingContext() {
            super("com.example.other");
        }

        @Override
        public boolean connectAbility(Intent intent, IAbilityConnection connection) {
            mConnection = connection;
            // The hook runs before super.connectAbility, so a release it performs happens while
            // the connect request is still open.
            mOnConnect.run();
            return super.connectAbility(intent, connection);
        }
    }
}
