// Stand-in for firebase-messaging's TopicsSubscriber (renamed): queues topic operations, each with
// a task done once the operation has been synced.
package topics;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayDeque;
import java.util.Queue;
import tasks.PendingTask;

public class PagingOperator {
    private final Queue<TopicOperation> operations = new ArrayDeque<>();
    private final Queue<TaskCompletionSource<Void>> completions = new ArrayDeque<>();
    private final TopicSync sync;

    /** Carries one operation out with the server. */
    public interface TopicSync {
        void perform(TopicOperation operation) throws Exception;
    }

    public PagingOperator(TopicSync sync) {
        this.sync = sync;
    }

    public synchronized PendingTask schedule(TopicOperation operation) {
        TaskCompletionSource<Void> completion = new TaskCompletionSource<>();
        operations.add(operation);
        completions.add(completion);
        return new PendingTask(completion.getTask());
    }

    /** Syncs the queued operations in order. */
    public synchronized void startSync() {
        while (!operations.isEmpty()) {
            TopicOperation operation = operations.poll();
            TaskCompletionSource<Void> completion = completions.poll();
            try {
                sync.perform(operation);
                completion.setResult(null);
            } catch (Exception e) {
                completion.setException(e);
            }
        }
    }
}
