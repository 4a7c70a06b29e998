// Stand-in for OkHttp's task logger: FINE lines about a task, and durations formatted for them.
package tasklog;

import taskqueue.TaskQueue;

public final class TaskLog {
    private TaskLog() {
    }

    public static void log(TaskQueue.Item item, Runnable task, String message) {
        TaskQueue.logger.fine(item.name + " " + message);
    }

    public static String formatDuration(long ns) {
        if (ns <= -999_500_000) return (ns - 500_000_000) / 1_000_000_000 + " s ";
        if (ns <= -999_500) return (ns - 500_000) / 1_000_000 + " ms";
        if (ns <= 0) return (ns - 500) / 1_000 + " µs";
        if (ns < 999_500) return (ns + 500) / 1_000 + " µs";
        if (ns < 999_500_000) return (ns + 500_000) / 1_000_000 + " ms";
        return (ns + 500_000_000) / 1_000_000_000 + " s ";
    }
}
