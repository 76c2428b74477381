// Stand-in for the platform's RemoteException: a call across processes failed.
package ohos.rpc;

public class RemoteException extends Exception {
}
