// Stand-in for a library's readiness gate (renamed).
package gates;

public class Gate {
    private volatile boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void open() {
        ready = true;
    }
}
