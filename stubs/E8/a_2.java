// Stands in for HiveMQ's Mqtt5Unsubscribe (R8-renamed).
package E8;

public interface a_2 {
    b_2 getType();
}
