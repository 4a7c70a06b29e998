// Stands in for HiveMQ's Mqtt5PubRel.
package app.pubrel;

public interface PubRelPacket {
}
