// Stands in for HiveMQ's MqttUtf8StringImpl as a packet's reason string.
package app.datatypes;

public final class Properties {
    private final String text;

    public Properties(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Properties && text.equals(((Properties) o).text));
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
