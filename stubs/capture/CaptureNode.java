// Stand-in for CameraX's ProcessingNode (renamed): the postview operation that turns an input into
// an image packet, and the converter that makes a bitmap of it.
package capture;

public class CaptureNode {
    public final Operation postviewOperation;
    public final Converter bitmapConverter;

    public CaptureNode(Operation postviewOperation, Converter bitmapConverter) {
        this.postviewOperation = postviewOperation;
        this.bitmapConverter = bitmapConverter;
    }

    /** Processes one input into a packet. */
    public interface Operation {
        Object process(Object input);
    }

    /** Turns a packet into its output. */
    public interface Converter {
        Object convert(Object packet);
    }

    /** One input: the capture it belongs to and its image. */
    public static class Input {
        private final CaptureHandle handle;
        private final AutoCloseable image;

        public Input(CaptureHandle handle, AutoCloseable image) {
            this.handle = handle;
            this.image = image;
        }

        public CaptureHandle callback() {
            return handle;
        }

        public AutoCloseable image() {
            return image;
        }
    }
}
