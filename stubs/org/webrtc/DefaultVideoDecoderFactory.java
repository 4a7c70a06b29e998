// Stand-in for WebRTC's DefaultVideoDecoderFactory (the engine can't run on this JVM).
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context context) {
    }
}
