// Stand-in for the HiveMQ MQTT client's outgoing-publish handler (renamed): the client context it
// publishes through and the publish in flight.
package mqtt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallSignalingQueue {
    /** Marks a publish as in flight. */
    public static final Object IN_FLIGHT = new Object();

    /** The pipeline of the client's connection: the user events fired down it, in order. */
    public static class Pipeline {
        public final List<Object> userEvents = new CopyOnWriteArrayList<>();

        public Pipeline fireUserEventTriggered(Object event) {
            userEvents.add(event);
            return this;
        }
    }

    /** The client's connection. */
    public static class Connection {
        private final Pipeline pipeline = new Pipeline();

        public Pipeline pipeline() {
            return pipeline;
        }
    }

    /** The connected client, or null when not connected. */
    public static class ClientContext {
        private final Connection connection = new Connection();

        public Connection channel() {
            return connection;
        }
    }

    public ClientContext context;
    public Object inFlight;
}
