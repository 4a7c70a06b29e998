// Stand-in for HiveMQ's session-expired exception (R8-renamed).
package transport;

public class SessionClosedException extends RuntimeException {
    public SessionClosedException(String message, Throwable cause) {
        super(message, cause);
    }
}
