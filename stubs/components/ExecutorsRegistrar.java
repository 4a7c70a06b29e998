// Stand-in for the background executor of firebase-common's ExecutorsRegistrar as the app's build
// renamed it: a is the lazy background scheduled executor. It stands beside the other renamed
// components classes, as the real ExecutorsRegistrar (whose fields are package-private) comes with
// the firebase-common AAR.
package components;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsRegistrar {
    public static final LazyValue<ScheduledExecutorService> a =
            new LazyValue<>(() -> Executors.newSingleThreadScheduledExecutor());
}
