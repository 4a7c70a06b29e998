// Stand-in for Play services' RemoteCall (renamed): work done on a connected client that settles
// the task source it is handed.
package gmsapi;

public interface ClientInvocation {
    void accept(Object client, Object source) throws android.os.RemoteException;
}
