/*
 * Runs start to finish on the main thread and turns each asynchronous answer into a blocking wait.
 * A CountDownLatch waits for service readiness and a BlockingQueue for the sensor reading, each
 * bounded by five seconds. The manager must be ready before the queries run. The sensor is stopped
 * with the same listener it was started with.
 */
package example;

import com.altania.ohos.health.HealthInitListener;
import com.altania.ohos.health.HealthManager;
import com.altania.ohos.health.HeartRateQueryConfig;
import com.altania.ohos.health.WrongStateException;
import com.altania.ohos.health.sensor.HeartRateSensorAgent;
import com.altania.ohos.health.sensor.IBodySensorDataListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ohos.app.Context;
import standin.device.StandInDevice;

/**
 * Starts the device stand-in, puts a few heart-rate measurements on it, binds the health service,
 * then queries the history, tries the stress switch before and after calibration, reads one
 * realtime heart rate and releases.
 */
public class HealthExample {
    public static void main(String[] args) throws Exception {
        StandInDevice device = StandInDevice.start();
        // All record times derive from this one instant: 7200000 ms is two hours back and 600000
        // ms is ten minutes back, so only the ten-minute record lies inside the one-hour window
        // queried below.
        long now = System.currentTimeMillis();
        device.health.putRecord(201, now - 7200000, "{\"heartRate\":64}");
        device.health.putRecord(201, now - 600000, "{\"heartRate\":72}");
        device.health.putRecord(101, now, "{\"heartRate\":78}");

        HealthManager healthManager = HealthManager.getInstance(new Context("com.example.health"));
        CountDownLatch ready = new CountDownLatch(1);
        healthManager.init(new HealthInitListener() {
            @Override
            public void onServiceReady() {
                ready.countDown();
            }

            @Override
            public void onServiceDisconnect(int code) {
                System.out.println("service disconnected: " + code);
            }
        });
        // The boolean answer of await is ignored, so the program goes on after five seconds even
        // if onServiceReady never came.
        ready.await(5, TimeUnit.SECONDS);

        HeartRateQueryConfig lastHour = new HeartRateQueryConfig.Builder().setStartTime(now - 3600000)
            .setEndTime(now).build();
        System.out.println("heart rate, last hour: " + healthManager.queryHeartRateRecords(lastHour));

        // Runs before setStressInquiryData, so a WrongStateException is expected here and is only
        // printed; the second call below has no try and would end main if refused.
        try {
            healthManager.switchOnStressAutoMeasure();
        } catch (WrongStateException e) {
            System.out.println("stress auto measure refused: " + e.getMessage());
        }
        healthManager.setStressInquiryData(80, now, new float[] {0.5f, 0.7f});
        healthManager.switchOnStressAutoMeasure();
        System.out.println("stress calibrated: " + healthManager.isSetStressInquiryData()
            + ", stress auto measure switched on");

        BlockingQueue<String> readings = new LinkedBlockingQueue<>();
        // The queue hands callback strings to main, and poll below gives null when nothing arrives
        // within five seconds.
        IBodySensorDataListener listener = new IBodySensorDataListener() {
            @Override
            public void onSensorDataUpdate(int errCode, String dataValue) {
                readings.add(dataValue);
            }

            @Override
            public void onError(int errCode) {
                readings.add("error " + errCode);
            }
        };
        HeartRateSensorAgent sensor = healthManager.getHeartRateSensor();
        sensor.startMeasureHeartRate(listener);
        System.out.println("heart rate sensor: " + readings.poll(5, TimeUnit.SECONDS));
        sensor.stopMeasureHeartRate(listener);

        healthManager.release();
    }
}
