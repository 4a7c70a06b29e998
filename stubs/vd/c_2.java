// Stand-in for an R8-renamed Flutter plugin's background executor: b() runs a task off the caller's
// thread.
package vd;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class c_2 {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private c_2() {
    }

    public static void b(Runnable task) {
        executor.execute(task);
    }
}
