// Stand-in for HiveMQ's MqttEncoder's failure when a packet exceeds the maximum packet size.
package protocol;

public class PacketTooLargeException extends RuntimeException {
    public PacketTooLargeException(String message, Throwable cause) {
        super(message, cause);
    }
}
