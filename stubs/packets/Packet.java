// Stand-in for HiveMQ's MqttMessage: a packet of some type.
package packets;

public interface Packet {
    Object getType();
}
