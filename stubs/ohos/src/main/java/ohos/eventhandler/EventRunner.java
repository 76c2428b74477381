// Stand-in for the platform's EventRunner: one thread that runs what is queued on it, in order.
package ohos.eventhandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventRunner {
    private static final EventRunner MAIN_RUNNER = new EventRunner("main");

    final ExecutorService mQueue;

    private EventRunner(String name) {
        mQueue = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static EventRunner create(String name) {
        return new EventRunner(name);
    }

    public static EventRunner getMainEventRunner() {
        return MAIN_RUNNER;
    }
}
