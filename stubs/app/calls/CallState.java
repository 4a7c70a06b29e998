// Stand-in for androidx.activity's ActivityResultContract.SynchronousResult: a result known without
// launching anything.
package app.calls;

public final class CallState {
    public final Object value;

    public CallState(Object value) {
        this.value = value;
    }
}
