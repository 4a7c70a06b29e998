// Stand-in for HiveMQ's client session (an R8-renamed internal): the pending expiry timer and the
// failure the session was ended with.
package B7;

public class i_2 {
    /** The scheduled session expiry, while one is pending. */
    public Object e;
    /** The failure the session ended with, once it has ended. */
    public Throwable failure;

    /** Ends the session with the given failure; only the first failure is kept. */
    public void a(Throwable cause) {
        if (failure == null) {
            failure = cause;
        }
    }
}
