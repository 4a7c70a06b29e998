// Stand-in for an unidentified plugin's event sink.
package events;

public interface EventSink {
    void emit(Object event);
}
