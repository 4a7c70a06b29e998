// Stand-in for CameraX's VideoRecordEvent (R8-renamed); c_2 is the finalize event.
package c0;

public class Y_2 {
    public final Object recordingStats;

    public Y_2(Object recordingStats) {
        this.recordingStats = recordingStats;
    }

    /** The recording has finished, with its output results. */
    public static class c_2 extends Y_2 {
        public final Object outputResults;

        public c_2(Object recordingStats, Object outputResults) {
            super(recordingStats);
            this.outputResults = outputResults;
        }
    }
}
