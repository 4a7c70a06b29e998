// Stand-in for Google datatransport's EventInternal (renamed): an event's name and payload.
package events;

public class Event {
    public final String name;
    public final byte[] payload;

    public Event(String name, byte[] payload) {
        this.name = name;
        this.payload = payload;
    }
}
