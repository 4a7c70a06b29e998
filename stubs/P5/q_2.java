// Stand-in for Guava's ImmutableList (R8-renamed): l() copies a list, a_2 is its builder and e()
// builds.
package P5;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This stub accepts null elements, both through l() and through the builder, whereas Guava's
 * ImmutableList and its builder throw NullPointerException on any null.
 */
public final class q_2<E> extends AbstractList<E> {
    private final List<E> items;

    private q_2(Collection<? extends E> items) {
        this.items = new ArrayList<>(items);
    }

    public static <E> q_2<E> l(Collection<? extends E> items) {
        return new q_2<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public static final class a_2 {
        private final List<Object> items = new ArrayList<>();

        public a_2 add(Object item) {
            items.add(item);
            return this;
        }

        public q_2<Object> e() {
            return new q_2<>(items);
        }
    }
}
