// Stand-in for a CameraX result value (renamed).
package results;

public class ResultValue {
    public final Object value;

    public ResultValue(Object value) {
        this.value = value;
    }
}
