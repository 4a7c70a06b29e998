// Stand-in for datatransport's SynchronizationException (renamed): the guard could not be taken.
package sync;

public class SyncGuardException extends RuntimeException {
    public SyncGuardException(String message, Throwable cause) {
        super(message, cause);
    }
}
