// Stand-in for a Play services measurement flag (R8-renamed) with its default value.
package measurement;

public final class FlagKey {
    public static final FlagKey DEFAULT_VALUE = new FlagKey("default", null);

    public final String name;
    public final Object defaultValue;

    public FlagKey(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
