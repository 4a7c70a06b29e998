// Stand-in for a Play services Task (renamed): a task that completes once its operation is done.
package tasks;

import com.google.android.gms.tasks.Task;

public class PendingTask extends ApiResult<Void> {
    public PendingTask(Task<Void> task) {
        super(task);
    }
}
