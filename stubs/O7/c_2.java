// Stands in for HiveMQ's MqttStatefulMessage (R8-renamed): a_2 pairs a message with its packet
// identifier; d() is its attribute string.
package O7;

public abstract class c_2 {
    public abstract static class a_2<M extends b_2> extends c_2 {
        public final b_2 a;
        public final int b;

        protected a_2(b_2 message, int packetIdentifier) {
            this.a = message;
            this.b = packetIdentifier;
        }

        protected String d() {
            return "stateless=" + a + ", packetIdentifier=" + b;
        }
    }
}
