// Stand-in for Google datatransport's DefaultScheduler store step (renamed): stores an event for
// its destination.
package media;

public final class StoreEventTask implements Runnable {
    private final EventScheduler scheduler;
    private final events.Destination destination;
    private final events.Event event;

    public StoreEventTask(EventScheduler scheduler, events.Destination destination, events.Event event) {
        this.scheduler = scheduler;
        this.destination = destination;
        this.event = event;
    }

    @Override
    public void run() {
        synchronized (scheduler.stored) {
            scheduler.stored.add(new Object[] {destination, event});
        }
    }
}
