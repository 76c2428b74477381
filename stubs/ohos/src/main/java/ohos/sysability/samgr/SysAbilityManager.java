// Stand-in for the platform's registry of system services, which the device registers its
// services in.
package ohos.sysability.samgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ohos.rpc.IRemoteObject;

public class SysAbilityManager {
    private static final Map<Integer, IRemoteObject> ABILITIES = new ConcurrentHashMap<>();

    public static void addSysAbility(int abilityId, IRemoteObject ability) {
        ABILITIES.put(abilityId, ability);
    }

    public static IRemoteObject getSysAbility(int abilityId) {
        return ABILITIES.get(abilityId);
    }
}
