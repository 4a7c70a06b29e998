// Stand-in for CameraX's video EncoderImpl (renamed): resolvers waiting for an output, and an
// output's result.
package encoder;

import futures.FutureAdapter;
import java.util.HashSet;
import java.util.Set;

public class VideoEncoder {
    public final Set<FutureAdapter.Resolver<?>> pendingResolvers = new HashSet<>();

    public static class Output {
        public final Object result;

        public Output(Object result) {
            this.result = result;
        }
    }
}
