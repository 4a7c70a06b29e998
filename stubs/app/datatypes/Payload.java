// Stands in for HiveMQ's MqttUserPropertiesImpl as a packet's user properties.
package app.datatypes;

import java.util.List;

public final class Payload {
    public final List<Object> properties;

    public Payload(List<Object> properties) {
        this.properties = properties;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Payload && properties.equals(((Payload) o).properties));
    }

    @Override
    public int hashCode() {
        return properties.hashCode();
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
