// Stand-in for Firebase's Lazy (renamed): a value made on first use.
package components;

import java.util.function.Supplier;

public class LazyValue<T> {
    private Supplier<T> supplier;
    private volatile T value;

    public LazyValue(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        T result = value;
        // Null counts as unset here, whereas Firebase's Lazy marks unset with a sentinel and so
        // keeps null.
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = supplier.get();
                    value = result;
                    supplier = null;
                }
            }
        }
        return result;
    }
}
