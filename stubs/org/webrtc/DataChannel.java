// Stand-in for WebRTC's DataChannel (the engine can't run on this JVM): a labelled data channel.
package org.webrtc;

public class DataChannel {
    private final String label;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
