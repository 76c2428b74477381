// Stand-in for the platform's EventHandler: tasks and events run on the handler's runner.
package ohos.eventhandler;

public class EventHandler {
    private final EventRunner mRunner;

    public EventHandler(EventRunner runner) {
        mRunner = runner;
    }

    public void postTask(Runnable task) {
        mRunner.mQueue.execute(task);
    }

    public void sendEvent(InnerEvent event) {
        mRunner.mQueue.execute(() -> processEvent(event));
    }

    /**
     * Subclasses handle their events here; the base class has nothing to do.
     */
    protected void processEvent(InnerEvent event) {
    }
}
