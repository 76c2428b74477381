// Stand-in for the platform's InnerEvent: an event id with a PacMap of values.
package ohos.eventhandler;

import ohos.utils.PacMap;

public class InnerEvent {
    public final int eventId;
    private PacMap mPacMap = new PacMap();

    private InnerEvent(int eventId) {
        this.eventId = eventId;
    }

    public static InnerEvent get(int eventId) {
        return new InnerEvent(eventId);
    }

    public PacMap getPacMap() {
        return mPacMap;
    }

    public void setPacMap(PacMap pacMap) {
        mPacMap = pacMap;
    }
}
