// Stand-in for a Play services measurement user property value (R8-renamed).
package measurement;

public final class PropertyValue {
    public final long timestamp;
    public final Object value;
    public final String name;
    public final String origin;

    public PropertyValue(long timestamp, Object value, String name, String origin) {
        this.timestamp = timestamp;
        this.value = value;
        this.name = name;
        this.origin = origin;
    }
}
