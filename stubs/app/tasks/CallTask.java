// Stand-in for HiveMQ's session (an R8-renamed internal named here CallTask): fail() ends it with
// a failure; only the first failure is kept.
package app.tasks;

public class CallTask {
    public volatile Throwable failure;

    public synchronized void fail(Throwable cause) {
        if (failure == null) {
            failure = cause;
        }
    }
}
