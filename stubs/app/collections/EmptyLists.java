// Stand-in for the Kotlin stdlib's empty list singleton (kotlin.collections.EmptyList), under the
// name androidx.window's renamed pieces use.
package app.collections;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class EmptyLists extends AbstractList<Object> implements RandomAccess {
    public static final EmptyLists INSTANCE = new EmptyLists();

    private EmptyLists() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
