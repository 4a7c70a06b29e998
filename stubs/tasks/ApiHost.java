// Stand-in for Play services' OnCompleteListener (renamed): told when a task completes.
package tasks;

public interface ApiHost {
    void onResult(ApiResult result);
}
