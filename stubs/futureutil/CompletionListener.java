// Stand-in for CameraX's AsyncFunction (renamed): gives a future of the output for an input.
package futureutil;

import concurrent.ListenableFuture;

public interface CompletionListener {
    ListenableFuture apply(Object input) throws Exception;
}
