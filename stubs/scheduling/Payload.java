// Stand-in for a library scheduler's payload (renamed): the value a delivery carries.
package scheduling;

public class Payload {
    public final Object value;

    public Payload(Object value) {
        this.value = value;
    }
}
