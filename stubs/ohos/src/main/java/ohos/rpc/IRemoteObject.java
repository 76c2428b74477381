// Stand-in for the platform's IRemoteObject: the object a service or a callback is reached by.
package ohos.rpc;

public interface IRemoteObject {
    IRemoteBroker queryLocalInterface(String descriptor);

    boolean addDeathRecipient(DeathRecipient recipient, int flags);

    boolean removeDeathRecipient(DeathRecipient recipient, int flags);

    interface DeathRecipient {
        void onRemoteDied();
    }
}
