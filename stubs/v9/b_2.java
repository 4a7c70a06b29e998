// Stand-in for an R8-merged Flutter plugin step: kind 0 finishes a pending request of the queue
// and answers it.
package v9;

public final class b_2 implements Runnable {
    private final int kind;
    private final f_2 queue;
    private final w9.b_2 request;

    public b_2(int kind, f_2 queue, w9.b_2 request) {
        this.kind = kind;
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (queue.pending) {
            queue.pending.remove(request);
        }
        request.result.success(null);
    }
}
