// Stand-in for a library runner (renamed): a switch read when its task runs.
package executors;

public class ConditionalRunner {
    public volatile boolean enabled;
}
