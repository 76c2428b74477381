// Stand-in for the platform's Context: an application's bundle name and its connections to
// service abilities. The device stand-in registers the service ability that answers connects;
// connect and disconnect are reported on the main runner, as the platform does.
package ohos.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ohos.aafwk.ability.IAbilityConnection;
import ohos.aafwk.content.Intent;
import ohos.bundle.ElementName;
import ohos.eventhandler.EventHandler;
import ohos.eventhandler.EventRunner;
import ohos.rpc.IRemoteObject;

public class Context {
    private static final EventHandler MAIN_HANDLER = new EventHandler(EventRunner.getMainEventRunner());

    private static volatile IRemoteObject sServiceAbility;

    private final String mBundleName;
    private final Map<IAbilityConnection, ElementName> mConnections = new ConcurrentHashMap<>();

    public Context(String bundleName) {
        mBundleName = bundleName;
    }

    /**
     * The device's part: the service ability that answers connects from now on.
     */
    public static void setServiceAbility(IRemoteObject ability) {
        sServiceAbility = ability;
    }

    public Context getApplicationContext() {
        return this;
    }

    public String getBundleName() {
        return mBundleName;
    }

    public boolean connectAbility(Intent intent, IAbilityConnection connection) {
        IRemoteObject ability = sServiceAbility;
        if (ability == null) {
            return false;
        }
        mConnections.put(connection, intent.getElement());
        MAIN_HANDLER.postTask(() -> connection.onAbilityConnectDone(intent.getElement(), ability, 0));
        return true;
    }

    public void disconnectAbility(IAbilityConnection connection) {
        ElementName element = mConnections.remove(connection);
        if (element != null) {
            MAIN_HANDLER.postTask(() -> connection.onAbilityDisconnectDone(element, 0));
        }
    }
}
