// Stands in for HiveMQ's Mqtt5UnsubAckReasonCode (R8-renamed).
package R8;

public enum b_2 {
    SUCCESS,
    NO_SUBSCRIPTIONS_EXISTED,
    UNSPECIFIED_ERROR
}
