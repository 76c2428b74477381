// Stand-in for the platform's RemoteObject. Services and callbacks live in this one process here,
// so queryLocalInterface hands back the object itself as its broker, and no object ever dies.
package ohos.rpc;

public class RemoteObject implements IRemoteObject {
    private final String mDescriptor;

    public RemoteObject(String descriptor) {
        mDescriptor = descriptor;
    }

    public IRemoteObject asObject() {
        return this;
    }

    @Override
    public IRemoteBroker queryLocalInterface(String descriptor) {
        return mDescriptor.equals(descriptor) && this instanceof IRemoteBroker ? (IRemoteBroker) this : null;
    }

    @Override
    public boolean addDeathRecipient(DeathRecipient recipient, int flags) {
        return true;
    }

    @Override
    public boolean removeDeathRecipient(DeathRecipient recipient, int flags) {
        return true;
    }
}
