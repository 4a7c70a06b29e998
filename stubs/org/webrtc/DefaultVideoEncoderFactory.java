// Stand-in for WebRTC's DefaultVideoEncoderFactory (the engine can't run on this JVM).
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
