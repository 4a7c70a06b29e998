// Stand-in for Play services' OnCompleteListener (renamed): told when a task completes.
package tasks;

public interface CompleteListener {
    void onComplete(ApiResult result);
}
