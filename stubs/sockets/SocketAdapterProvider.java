// Stand-in for OkHttp's DeferredSocketAdapter: its Factory makes the adapter for a socket.
package sockets;

import javax.net.ssl.SSLSocket;

public final class SocketAdapterProvider {
    private SocketAdapterProvider() {
    }

    public interface Factory {
        SocketAdapter getSocketAdapter(SSLSocket socket);
    }
}
