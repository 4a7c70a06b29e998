// Stand-in for datatransport's Uploader (renamed into this package by the R8 build): sends the
// events pending for a destination to the backend; on failure they stay stored and the next attempt
// is scheduled.
package app.callbacks;

import android.content.Context;

import java.util.List;

import store.EventStore;
import sync.SyncGuard;
import time.Clock;
import transport.UploadTarget;

public class CallFragment extends SchedulingContext {
    /** Sends a batch of events; false when the backend did not take them. */
    public interface Backend {
        boolean send(List<Object> events);
    }

    public final Context context;
    public final SyncGuard guard;
    public final StateCallback workScheduler;
    public final Backend backend;

    public CallFragment(Context context, EventStore eventStore, Clock clock, SyncGuard guard, StateCallback workScheduler, Backend backend) {
        super(eventStore, clock, workScheduler);
        this.context = context;
        this.guard = guard;
        this.workScheduler = workScheduler;
        this.backend = backend;
    }

    @SuppressWarnings("unchecked")
    public void upload(UploadTarget target, int attempt) {
        List<Object> events = (List<Object>) guard.runCriticalSection(() -> eventStore.loadEvents(target));
        if (events.isEmpty()) {
            return;
        }
        if (backend.send(events)) {
            guard.runCriticalSection(() -> {
                eventStore.recordSuccess(events);
                return null;
            });
        } else {
            guard.runCriticalSection(() -> {
                eventStore.recordFailure(events);
                return null;
            });
            workScheduler.schedule(target, attempt + 1);
        }
    }
}
