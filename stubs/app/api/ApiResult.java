// Stand-in name for a Play services Task of any result (renamed), as the firebase_core plugin's
// completion listener takes it; the wrapped real task does the work.
package app.api;

import com.google.android.gms.tasks.Task;

public class ApiResult extends tasks.ApiResult<Object> {
    public ApiResult(Task<Object> task) {
        super(task);
    }
}
