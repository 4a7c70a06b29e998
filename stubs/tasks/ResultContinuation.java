// Stand-in for Play services' Continuation (renamed): makes the next result from a finished task.
package tasks;

public interface ResultContinuation {
    Object removeEntry(ApiResult result) throws Exception;
}
