/*
 * Each test drives the manager from HealthTestBase and feeds records into device.health. Every
 * callback is collected as a string in one queue, either "code data" or "error code", and read
 * back with next or a bounded poll. JSON payloads are parsed with fastjson and checked field by
 * field. Stops are tested by sleeping 200 ms, adding a record and asserting that nothing arrives
 * within 300 ms.
 */
package com.altania.ohos.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altania.ohos.health.sensor.BaseSensorAgent;
import com.altania.ohos.health.sensor.IBodySensorDataListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import ohos.app.Context;

import org.junit.jupiter.api.Test;

/**
 * The health calls whose results come back on the main runner (sensors, realtime data, workouts, trace
 * points, scientific sleep and messages), and the rules they rest on.
 */
class HealthCallbacksTest extends HealthTestBase {
    private final BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();

    /**
     * One instance serves all five sensors, so each stop is handed the very object its start got.
     */
    private final IBodySensorDataListener mSensorListener = new IBodySensorDataListener() {
        @Override
        public void onSensorDataUpdate(int errCode, String dataValue) {
            mEvents.add(errCode + " " + dataValue);
        }

        @Override
        public void onError(int errCode) {
            mEvents.add("error " + errCode);
        }
    };

    /**
     * Asserts the next event starts with the code and a space, then parses the rest; for "0 {...}"
     * with code "0", parsing starts at index 2.
     */
    private JSONObject nextData(String code) throws InterruptedException {
        String event = next(mEvents);
        assertTrue(event != null && event.startsWith(code + " "), String.valueOf(event));
        return JSON.parseObject(event.substring(code.length() + 1));
    }

    /**
     * Stores the check under its type instead of running it, so the caller can put the matching
     * record first. The check expects the first data entry's v to equal the type, expects silence
     * after stop, and expects the getter to return a new agent afterwards.
     */
    private <A extends BaseSensorAgent<IBodySensorDataListener>> void sensor(Map<Integer, Runnable> checks, int type,
        Supplier<A> agent, BiConsumer<A, IBodySensorDataListener> start, BiConsumer<A, IBodySensorDataListener> stop) {
        checks.put(type, () -> {
            A first = agent.get();
            start.accept(first, mSensorListener);
            try {
                JSONObject reading = nextData("0");
                assertEquals("realtime", reading.getString("type"));
                assertEquals(type, reading.getJSONArray("data").getJSONObject(0).getIntValue("v"));
                stop.accept(first, mSensorListener);
                // Stop is posted behind the start; a reading put after it reaches no one.
                Thread.sleep(200);
                device.health.putRecord(type, NOW, "{\"v\":0}");
                assertNull(mEvents.poll(300, TimeUnit.MILLISECONDS));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertNotSame(first, agent.get(), "released agent");
        });
    }

    @Test
    void sensorAgentsStreamReadingsUntilStopped() throws Exception {
        // LinkedHashMap keeps insertion order, so the sensors run 101 through 105 one after
        // another.
        Map<Integer, Runnable> checks = new LinkedHashMap<>();
        sensor(checks, 101, manager::getHeartRateSensor, (a, l) -> a.startMeasureHeartRate(l),
            (a, l) -> a.stopMeasureHeartRate(l));
        sensor(checks, 102, manager::getSpo2Sensor, (a, l) -> a.startMeasureSpo2(l), (a, l) -> a.stopMeasureSpo2(l));
        sensor(checks, 103, manager::getStressSensor, (a, l) -> a.startMeasureStress(l),
            (a, l) -> a.stopMeasureStress(l));
        sensor(checks, 104, manager::getBodyTemperatureSensor, (a, l) -> a.startMeasureBodyTemperature(l),
            (a, l) -> a.stopMeasureBodyTemperature(l));
        sensor(checks, 105, manager::getMotionSensor, (a, l) -> a.startMeasureMotion(l),
            (a, l) -> a.stopMeasureMotion(l));
        for (Map.Entry<Integer, Runnable> check : checks.entrySet()) {
            // The record goes in before the check starts the agent, so the reading asserted is one
            // already stored, with v set to the type.
            device.health.putRecord(check.getKey(), NOW, "{\"v\":" + check.getKey() + "}");
            check.getValue().run();
        }
    }

    @Test
    void realtimeDataIsPushedAsItIsMeasured() throws Exception {
        // The type argument is dropped; only the error code and data reach the queue.
        IRealtimeDataListener listener = (errorCode, type, data) -> mEvents.add(errorCode + " " + data);
        manager.startReadRealtimeData(101, 0, listener);
        // Unlike the sensor checks, the record is put after the start has had 200 ms to register,
        // so the reading must be pushed live.
        Thread.sleep(200);
        device.health.putRecord(101, NOW, "{\"v\":72}");
        assertEquals(72, nextData("0").getJSONArray("data").getJSONObject(0).getIntValue("v"));
        manager.stopReadRealtimeData(101, listener);
        Thread.sleep(200);
        device.health.putRecord(101, NOW, "{\"v\":73}");
        // After stop, the 73 reading must not arrive within 300 ms.
        assertNull(mEvents.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    void workoutGoalSendsHalfAndCompleteReminds() throws Exception {
        // With a distance goal of 5000, the test expects a half remind at 2500, half of 5000, and
        // then a complete remind at 5000.
        manager.startWorkout(HealthManager.WORKOUT_TYPE_RUN_OUTDOOR, true,
            new WorkoutGoal(WorkoutGoal.TYPE_DISTANCE, 5000), new WorkoutRemindListener() {
                @Override
                public void onGoalRemind(WorkoutGoalRemind remind) {
                    mEvents.add(remind.getRemindType() + " " + remind.getDistance());
                }
            });
        assertEquals(WorkoutRemind.TYPE_GOAL_HALF + " 2500", next(mEvents));
        assertEquals(WorkoutRemind.TYPE_GOAL_COMPLETE + " 5000", next(mEvents));
    }

    private TracePointListener tracePointListener() {
        return new TracePointListener() {
            @Override
            public void onRevice(int errorCode, String data) {
                mEvents.add(errorCode + " " + data);
            }

            @Override
            public void onError(int errorCode) {
                mEvents.add("error " + errorCode);
            }
        };
    }

    @Test
    void tracePointsOfAWorkoutRecord() throws Exception {
        device.health.putRecord(211, NOW, "{\"recordId\":7,\"lat\":31.2}");
        // Record 8 is a decoy; querying 7 must return its single point with lat 31.2, so points
        // are filtered by recordId.
        device.health.putRecord(211, NOW, "{\"recordId\":8,\"lat\":40.1}");
        manager.queryTracePointData(7, tracePointListener());
        JSONObject points = nextData("0");
        assertEquals("trace_point", points.getString("name"));
        assertEquals(1, points.getJSONArray("data").size());
        assertEquals(31.2, points.getJSONArray("data").getJSONObject(0).getDoubleValue("lat"));
    }

    @Test
    void tracePointErrorsGoToOnError() throws Exception {
        // No points exist for record 9, so the error arrives through onError as
        // ERR_INVALID_RESULT; after release, the same query fails with ERR_SERVICE_DEAD instead.
        manager.queryTracePointData(9, tracePointListener());
        assertEquals("error " + HealthManager.ERR_INVALID_RESULT, next(mEvents));
        manager.release();
        manager.queryTracePointData(9, tracePointListener());
        assertEquals("error " + HealthManager.ERR_SERVICE_DEAD, next(mEvents));
    }

    @Test
    void scientificSleepRecordsInsideTheWindow() throws Exception {
        // NOW minus one hour lies inside the window from NOW minus two hours to NOW queried below;
        // NOW minus 30 hours lies outside, so exactly one record, with deepSleep 90, comes back.
        device.health.putRecord(216, NOW - HOUR, "{\"deepSleep\":90}");
        device.health.putRecord(216, NOW - 30 * HOUR, "{\"deepSleep\":60}");
        ScientificSleepListener listener = new ScientificSleepListener() {
            @Override
            public void onReceive(int err, String result) {
                mEvents.add(err + " " + result);
            }

            @Override
            public void onError(int err) {
                mEvents.add("error " + err);
            }
        };
        manager.queryScientificSleepRecords(
            new SleepQueryConfig.Builder().setStartTime(NOW - 2 * HOUR).setEndTime(NOW).build(), listener);
        JSONObject sleep = nextData("0");
        assertEquals("scientific_sleep", sleep.getString("name"));
        assertEquals(90, sleep.getJSONArray("data").getJSONObject(0).getIntValue("deepSleep"));
        assertEquals(1, sleep.getJSONArray("data").size());
        // A start after the end makes an empty window, which the test expects to fail with
        // ERR_INVALID_RESULT rather than return no data.
        manager.queryScientificSleepRecords(
            new SleepQueryConfig.Builder().setStartTime(NOW).setEndTime(NOW - HOUR).build(), listener);
        assertEquals("error " + HealthManager.ERR_INVALID_RESULT, next(mEvents));
    }

    @Test
    void messagesGoToTheReceiverOfTheDestinationBundle() throws Exception {
        // A second proxy under another bundle name plays the sending app; its init must report
        // ready before it can send.
        HealthManagerProxy otherApp = new HealthManagerProxy(new Context("com.example.other"));
        assertEquals("ready", next(init(otherApp::init)));
        manager.registerReceiver((errCode, result) -> mEvents.add("received " + errCode + " " + result));
        // Gives the registration time to reach the service before the message is sent.
        Thread.sleep(200);
        otherApp.sendMessage(BUNDLE, "hello", errCode -> mEvents.add("sent " + errCode));
        assertEquals("received 0 hello", next(mEvents));
        assertEquals("sent 0", next(mEvents));
        // No receiver is registered for that bundle, so the send result is ERR_UNKNOWN.
        otherApp.sendMessage("com.example.nobody", "hello", errCode -> mEvents.add("sent " + errCode));
        assertEquals("sent " + HealthManager.ERR_UNKNOWN, next(mEvents));
        // The first unregister removes the receiver and answers true; the second finds nothing and
        // answers false.
        assertTrue(manager.unregisterReceiver());
        assertFalse(manager.unregisterReceiver());
        otherApp.release();
    }
}
