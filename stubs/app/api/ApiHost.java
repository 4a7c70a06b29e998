// Stand-in for Play services' OnCompleteListener (renamed): told when a task completes.
package app.api;

public interface ApiHost {
    void onResult(ApiResult result);
}
