// Stand-in for the platform's IRemoteBroker: an interface reached through a remote object.
package ohos.rpc;

public interface IRemoteBroker {
    IRemoteObject asObject();
}
