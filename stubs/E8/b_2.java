// Stands in for HiveMQ's Mqtt5MessageType (R8-renamed).
package E8;

public enum b_2 {
    UNSUBSCRIBE,
    UNSUBACK
}
