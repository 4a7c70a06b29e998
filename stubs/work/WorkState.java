// Stand-in for an unidentified library's work state, handed to a task body.
package work;

public class WorkState {
    public volatile boolean done;
}
