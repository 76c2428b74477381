// Stand-in for the platform's NfcController: keeps which ability has reader mode on, with its flags.
package ohos.nfc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ohos.aafwk.ability.Ability;
import ohos.app.Context;
import ohos.interwork.utils.PacMapEx;

public class NfcController {
    private static final NfcController CONTROLLER = new NfcController();

    private final Map<Ability, Integer> mReaderModeFlags = new ConcurrentHashMap<>();

    public static NfcController getInstance(Context context) {
        return CONTROLLER;
    }

    public void enableReaderMode(Ability ability, ReaderModeCallback callback, int flags, PacMapEx extras) {
        mReaderModeFlags.put(ability, flags);
    }

    public void disableReaderMode(Ability ability) {
        mReaderModeFlags.remove(ability);
    }

    /**
     * The flags reader mode is on with for this ability, or 0 when it is off.
     */
    public int getReaderModeFlags(Ability ability) {
        return mReaderModeFlags.getOrDefault(ability, 0);
    }

    /**
     * The app's callback for reader mode; no tag comes into range of the stand-in, so nothing is
     * called on it.
     */
    public interface ReaderModeCallback {
    }
}
