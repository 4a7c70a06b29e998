// Stand-in for a library's deferred task (renamed): execute() runs it.
package threading;

public class ThreadTask {
    private final Runnable work;

    public ThreadTask(Runnable work) {
        this.work = work;
    }

    public void execute() {
        work.run();
    }
}
