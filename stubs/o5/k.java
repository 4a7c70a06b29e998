// Stand-in for Play services' TaskCompletionSource (R8-renamed): a result or failure set once.
package o5;

public class k {
    private boolean complete;
    public Object result;
    public Exception failure;

    /** Sets the result; false if already complete. */
    public synchronized boolean b(Object value) {
        if (complete) return false;
        complete = true;
        result = value;
        return true;
    }

    /** Sets the failure; false if already complete. */
    public synchronized boolean a(Exception error) {
        if (complete) return false;
        complete = true;
        failure = error;
        return true;
    }
}
