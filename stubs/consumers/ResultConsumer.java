// Stand-in for androidx.core's Consumer (renamed).
package consumers;

public interface ResultConsumer<T> {
    void accept(T value);
}
