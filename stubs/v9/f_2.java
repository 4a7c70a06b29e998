// Stand-in for an R8-renamed Flutter plugin's request queue: m() takes a request and runs the step
// that answers it.
package v9;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    public final List<w9.b_2> pending = new ArrayList<>();

    public void m(w9.b_2 request, Runnable step) {
        synchronized (pending) {
            pending.add(request);
        }
        step.run();
    }
}
