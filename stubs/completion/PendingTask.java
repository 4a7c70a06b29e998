// Stand-in for Play services' Task (renamed) as a completion listener reads it.
package completion;

public interface PendingTask {
    boolean isSuccessful();

    boolean isCanceled();

    Exception getException();
}
