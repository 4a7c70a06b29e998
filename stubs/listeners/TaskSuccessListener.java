// Stand-in for the executor firebase-messaging runs its success listeners on (renamed): it runs
// them at once on the completing thread.
package listeners;

import java.util.concurrent.Executor;

public final class TaskSuccessListener implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
