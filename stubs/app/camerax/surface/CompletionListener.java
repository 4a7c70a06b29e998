// Stand-in for CameraX's AsyncFunction (renamed): gives a future of the output for an input.
package app.camerax.surface;

import app.tasks.ResultFuture;

public interface CompletionListener {
    ResultFuture apply(Object input) throws Exception;
}
