// Stand-in for Play services' SuccessContinuation (renamed): the next task, made from a result.
package tasks;

public interface SuccessContinuation {
    PendingTask subscribe(Object result) throws Exception;
}
