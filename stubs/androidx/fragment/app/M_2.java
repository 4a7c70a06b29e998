// Stand-in for androidx.fragment's SpecialEffectsController (R8-renamed): a(op) completes an
// operation; c_2 is an operation, which c(signal) cancels.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class M_2 {
    public final List<c_2> pendingOperations = new ArrayList<>();

    /** Finishes the operation and drops it from the pending ones. */
    public void a(c_2 operation) {
        pendingOperations.remove(operation);
        operation.finished = true;
    }

    public static class c_2 {
        public boolean finished;
        public final List<Object> signals = new ArrayList<>();

        /** The given cancel signal is done with; the operation finishes once none is left. */
        public void c(Object signal) {
            if (signals.remove(signal) && signals.isEmpty()) {
                finished = true;
            }
        }
    }
}
