// Stands in for HiveMQ's ImmutableList (R8-renamed): a list that is not changed after it is made.
package p8;

import java.util.List;

public interface j_2<E> extends List<E> {
}
