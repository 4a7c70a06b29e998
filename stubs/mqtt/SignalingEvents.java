// Stand-in for the HiveMQ MQTT client's pipeline events (renamed): a publish handed down the
// channel pipeline.
package mqtt;

public final class SignalingEvents {
    private SignalingEvents() {}

    public static final class Publish {
        public final messages.Message message;
        public final requests.PublishRequest request;

        public Publish(messages.Message message, requests.PublishRequest request) {
            this.message = message;
            this.request = request;
        }
    }
}
