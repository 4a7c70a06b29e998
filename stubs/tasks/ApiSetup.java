// Stand-in for Play services' OnFailureListener (renamed): told the error of a task that failed.
package tasks;

public interface ApiSetup {
    void onFailure(Exception e);
}
