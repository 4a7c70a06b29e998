// Stand-in for the HiveMQ MQTT client's MqttClientStateException (renamed).
package errors;

public class ClientException extends RuntimeException {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
