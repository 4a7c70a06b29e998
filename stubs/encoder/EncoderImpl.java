// Stand-in for CameraX's EncoderImpl (renamed): its log tag, the signal a stop is waited on with,
// and the byte-buffer input.
package encoder;

public class EncoderImpl {
    public final String tag;

    public EncoderImpl(String tag) {
        this.tag = tag;
    }

    /** Signalled once the encoder has stopped. */
    public static class Signal {
        public volatile boolean signalled;

        public void signal() {
            signalled = true;
        }
    }

    /** The encoder's byte-buffer input; this$0 is its encoder. */
    public static class ByteBufferInput {
        public final EncoderImpl this$0;

        public ByteBufferInput(EncoderImpl encoder) {
            this.this$0 = encoder;
        }
    }
}
