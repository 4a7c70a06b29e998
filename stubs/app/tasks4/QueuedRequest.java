// Stand-in for HiveMQ's queued subscribe (renamed): a batch of subscriptions, their id and the flow
// they belong to.
package app.tasks4;

import batches.BatchRequest;

public class QueuedRequest {
    public final BatchRequest batch;
    public final int id;
    public final FlowRequest flow;

    public QueuedRequest(BatchRequest batch, int id, FlowRequest flow) {
        this.batch = batch;
        this.id = id;
        this.flow = flow;
    }
}
