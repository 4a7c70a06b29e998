// Stand-in for an R8-renamed HiveMQ task queue; d adds a task and gives back its node.
package p8;

import java.util.concurrent.ConcurrentLinkedQueue;

public class b_2 {
    public final ConcurrentLinkedQueue<Object> tasks = new ConcurrentLinkedQueue<>();

    public Object d(Object task) {
        tasks.add(task);
        return task;
    }
}
