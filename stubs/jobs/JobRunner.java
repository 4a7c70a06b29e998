// Stand-in for an unidentified library job runner: a worker's failures end its job.
package jobs;

public class JobRunner {
    public volatile Exception failure;

    public void fail(Exception e) {
        if (failure == null) {
            failure = e;
        }
    }

    public static class Worker {
        public final JobRunner outer;

        public Worker(JobRunner outer) {
            this.outer = outer;
        }
    }
}
