// Stand-in for WebRTC's Loggable (the engine can't run on this JVM): receives the engine's log.
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
