// Stand-in for firebase-common's ExecutorsRegistrar as the app's build renamed it: a is the lazy
// background scheduled executor.
package com.google.firebase.concurrent;

import components.LazyValue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsRegistrar {
    public static final LazyValue<ScheduledExecutorService> a =
            new LazyValue<>(() -> Executors.newSingleThreadScheduledExecutor());
}
