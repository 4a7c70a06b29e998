// Stand-in for kotlin.Result as the app's build renamed it (its constructor and Failure are not
// public in the real class): a value, or a Failure holding an exception.
package tuples;

public final class Outcome<T> {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
