// Stands in for HiveMQ's MqttUtf8StringImpl (R8-renamed): a UTF-8 string of a packet, such as a
// reason string.
package z7;

public final class j_2 {
    private final String string;

    public j_2(String string) {
        this.string = string;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof j_2 && string.equals(((j_2) o).string));
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @Override
    public String toString() {
        return string;
    }
}
