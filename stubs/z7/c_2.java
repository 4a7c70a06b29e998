// Stands in for HiveMQ's MqttTopicFilterImpl (R8-renamed): a topic filter string.
package z7;

public final class c_2 {
    private final String filter;

    public c_2(String filter) {
        this.filter = filter;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof c_2 && filter.equals(((c_2) o).filter));
    }

    @Override
    public int hashCode() {
        return filter.hashCode();
    }

    @Override
    public String toString() {
        return filter;
    }
}
