// Stand-in for OkHttp's TaskRunner as its runnable drains it: nextItem() takes the next due task,
// execute() runs one, backend runs the drain loop on a thread.
package taskqueue;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TaskQueue {
    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());

    public final Executor backend;
    private final ArrayDeque<Item> items = new ArrayDeque<>();

    public TaskQueue(Executor backend) {
        this.backend = backend;
    }

    /** A named task waiting to run; task is what it runs. */
    public static final class Item {
        public final String name;
        public final Runnable task;

        public Item(String name, Runnable task) {
            this.name = name;
            this.task = task;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public synchronized void schedule(Item item) {
        items.add(item);
    }

    /** Called with the queue's lock held. */
    public Item nextItem() {
        return items.poll();
    }

    public static void execute(TaskQueue queue, Item item) {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(item.name);
        try {
            item.task.run();
        } finally {
            thread.setName(oldName);
        }
    }
}
