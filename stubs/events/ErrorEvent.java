// Stand-in for an unidentified plugin's error event: a message and its cause.
package events;

public final class ErrorEvent {
    public final String message;
    public final Throwable error;

    public ErrorEvent(String message, Throwable error) {
        this.message = message;
        this.error = error;
    }
}
