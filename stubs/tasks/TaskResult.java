// Stand-in name for a Play services Task of any result, as the geolocator's completion listener
// takes it; the wrapped real task does the work.
package tasks;

import com.google.android.gms.tasks.Task;

public class TaskResult extends ApiResult<Object> {
    public TaskResult(Task<Object> task) {
        super(task);
    }
}
