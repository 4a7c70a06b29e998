// Stand-in for the Play services measurement service stub (R8-renamed): its worker resets the
// stored data for an event.
package measurement;

import java.util.ArrayList;
import java.util.List;

public class ServiceStub {
    public static final class Worker {
        public boolean prepared;
        public final List<ServiceEvent> resets = new ArrayList<>();

        public void prepare() {
            prepared = true;
        }

        public void resetData(ServiceEvent event) {
            if (!prepared) throw new IllegalStateException("Worker not prepared");
            resets.add(event);
        }
    }

    public final Worker worker = new Worker();
}
