// Stand-in for the consumer androidx.window hands each window layout to.
package app.window.core;

public interface LayoutConsumer {
    void accept(LayoutInfo info);
}
