// Stands in for HiveMQ's Mqtt5UnsubAck (R8-renamed): a() gives its reason codes.
package R8;

public interface a_2 {
    p8.j_2 a();
}
