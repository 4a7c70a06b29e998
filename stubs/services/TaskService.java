// Stand-in for an unidentified library's task service: execute() runs a task body in a scope and
// hands its result to the result handler.
package services;

import core.CoreContext;
import handlers.ResultHandler;
import scope.TaskScope;
import work.WorkState;

public final class TaskService {
    private TaskService() {}

    public static void execute(CoreContext context, TaskScope scope, ResultHandler results, TaskHandler task, WorkState state) {
        scope.started.add(task);
        Object result;
        try {
            result = task.handle(context, state);
        } catch (Exception e) {
            result = e;
        }
        state.done = true;
        results.onResult(result);
    }
}
