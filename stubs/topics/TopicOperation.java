// Stand-in for firebase-messaging's TopicOperation (renamed): subscribe ("S") or unsubscribe
// ("U") of a topic.
package topics;

public class TopicOperation {
    public final String operation;
    public final String topic;

    public TopicOperation(String operation, String topic) {
        this.operation = operation;
        this.topic = topic;
    }

    public String serialize() {
        return operation + "!" + topic;
    }
}
