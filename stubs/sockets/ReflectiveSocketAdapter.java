// Stand-in for OkHttp's AndroidSocketAdapter: reaches the ALPN protocol of a socket class by
// reflection.
package sockets;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import javax.net.ssl.SSLSocket;

public class ReflectiveSocketAdapter implements SocketAdapter {
    private final Method getAlpnSelectedProtocol;

    public ReflectiveSocketAdapter(Class<?> sslSocketClass) {
        Method method;
        try {
            method = sslSocketClass.getMethod("getAlpnSelectedProtocol");
        } catch (NoSuchMethodException e) {
            method = null;
        }
        this.getAlpnSelectedProtocol = method;
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        // Unlike OkHttp's AndroidSocketAdapter, this stub never checks that the socket is an
        // instance of the class it was built for before invoking the method.
        if (getAlpnSelectedProtocol == null) return null;
        try {
            byte[] protocol = (byte[]) getAlpnSelectedProtocol.invoke(socket);
            return protocol == null ? null : new String(protocol, StandardCharsets.UTF_8);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
