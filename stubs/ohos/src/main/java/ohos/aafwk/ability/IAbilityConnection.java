// Stand-in for the platform's IAbilityConnection: told when a service ability is connected or
// disconnected.
package ohos.aafwk.ability;

import ohos.bundle.ElementName;
import ohos.rpc.IRemoteObject;

public interface IAbilityConnection {
    void onAbilityConnectDone(ElementName elementName, IRemoteObject remoteObject, int resultCode);

    void onAbilityDisconnectDone(ElementName elementName, int resultCode);
}
