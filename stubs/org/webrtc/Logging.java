// Stand-in for WebRTC's Logging (the engine can't run on this JVM): the severities of its log.
package org.webrtc;

public class Logging {
    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }
}
