// Stand-in for an unidentified library result dispatcher: dispatch() hands a request to its
// handlers.
package results;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ResultDispatcher {
    public final List<Consumer<ResultRequest>> handlers = new CopyOnWriteArrayList<>();

    public static void dispatch(ResultDispatcher dispatcher, ResultRequest request) {
        for (Consumer<ResultRequest> handler : dispatcher.handlers) {
            handler.accept(request);
        }
    }
}
