// Stand-in for a Play services client that sends a request to its service and completes the task
// with the answer.
package remote;

import completion.TaskCompletion;

public interface RemoteClient {
    void send(PendingIntentRequest request, TaskCompletion completion);
}
