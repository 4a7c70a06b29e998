// Stand-in for datatransport's WorkScheduler as the uploader calls it (renamed): told to schedule
// the next attempt for a destination.
package app.callbacks;

import transport.TransportContext;

public interface StateCallback {
    void onEvent(TransportContext context, int attempt);

    default void schedule(TransportContext context, int attempt) {
        onEvent(context, attempt);
    }
}
