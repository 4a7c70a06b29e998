// Stand-in for HiveMQ's connection-closed cause (R8-renamed): why the connection ended.
package protocol;

public class ResponseStatus extends RuntimeException {
    public ResponseStatus(String message) {
        super(message);
    }
}
