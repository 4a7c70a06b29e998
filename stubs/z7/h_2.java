// Stands in for HiveMQ's MqttUserPropertiesImpl (R8-renamed): the user properties of a packet in a
// list a; c is the empty set.
package z7;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {
    public static final h_2 c = new h_2(new ArrayList<>());

    public final List<Object> a;

    public h_2(List<Object> a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof h_2 && a.equals(((h_2) o).a));
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
