// Stand-in for OkHttp's DeferredSocketAdapter.Factory test: whether a socket is one this factory
// serves.
package matching;

import javax.net.ssl.SSLSocket;

public interface SocketMatcher {
    boolean matches(SSLSocket socket);
}
