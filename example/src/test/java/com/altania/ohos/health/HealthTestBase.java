/*
 * Gives each health test a freshly started device and a HealthManager bound to it before the test
 * body, released after it; binding is confirmed by waiting for the ready event.
 */
package com.altania.ohos.health;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ohos.app.Context;
import standin.device.StandInDevice;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts a fresh device stand-in for each test and binds HealthManager to it, as an app does.
 */
abstract class HealthTestBase {
    static final String BUNDLE = "com.example.health";
    /**
     * A fixed clock in epoch milliseconds, so record times and windows are the same on every run.
     */
    static final long NOW = 1_800_000_000_000L;
    /**
     * One hour in milliseconds.
     */
    static final long HOUR = 3_600_000L;

    StandInDevice device;
    HealthManager manager;

    @BeforeEach
    void bind() throws Exception {
        device = StandInDevice.start();
        manager = HealthManager.getInstance(new Context(BUNDLE));
        // Setup fails unless init reports ready within five seconds.
        assertEquals("ready", next(init(manager::init)));
    }

    @AfterEach
    void release() {
        manager.release();
    }

    /**
     * Lets init take HealthManager.init or HealthManagerProxy.init as a method reference.
     */
    interface Initializer {
        void init(HealthInitListener listener);
    }

    /**
     * Inits through the given call; the queue gets "ready" or the disconnect code.
     */
    static BlockingQueue<Object> init(Initializer initializer) {
        // The queue keeps collecting after the first event, so later disconnects and reconnects
        // land here too.
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        initializer.init(new HealthInitListener() {
            @Override
            public void onServiceReady() {
                events.add("ready");
            }

            @Override
            public void onServiceDisconnect(int code) {
                events.add(code);
            }
        });
        return events;
    }

    static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        // Waits at most five seconds and returns null on timeout, so a missing event fails an
        // assertion instead of hanging the test.
        return queue.poll(5, TimeUnit.SECONDS);
    }
}
