// Stand-in for Play services' TaskCompletionSource (renamed): a task's result or failure, set once.
package completion;

public class TaskCompletion {
    private boolean complete;
    public Object result;
    public Exception failure;

    public synchronized void setResult(Object value) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
    }

    public synchronized void setException(Exception error) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        failure = error;
    }

    public synchronized boolean isComplete() {
        return complete;
    }
}
