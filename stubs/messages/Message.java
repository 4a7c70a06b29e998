// Stand-in for the HiveMQ MQTT client's publish message (renamed): topic and payload.
package messages;

public class Message {
    public final String topic;
    public final byte[] payload;

    public Message(String topic, byte[] payload) {
        this.topic = topic;
        this.payload = payload;
    }
}
