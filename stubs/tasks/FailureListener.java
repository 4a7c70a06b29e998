// Stand-in for Play services' OnFailureListener (renamed).
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
