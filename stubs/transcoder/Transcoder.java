// Stand-in for android-transcoder's MediaTranscoder (not served): the one transcoder and the
// thread its jobs run on.
package transcoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Transcoder {
    public static Transcoder instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
