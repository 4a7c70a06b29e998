// Stand-in for OkHttp's SocketAdapter: reads the protocol ALPN selected on a TLS socket.
package sockets;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    String getSelectedProtocol(SSLSocket socket);
}
