// Stand-in for WebRTC's AudioTrack (the engine can't run on this JVM): an audio track and its
// playout volume.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private volatile double volume = 1.0;

    public AudioTrack(String id) {
        super(id);
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }
}
