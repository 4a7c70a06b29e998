// Stand-in for Play services' OnCompleteListener (renamed).
package api;

import completion.PendingTask;

public interface CallMessageTask {
    void onTaskComplete(PendingTask task);
}
