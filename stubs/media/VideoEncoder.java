// Stand-in for CameraX's EncoderImpl under a second renamed name; encoder.VideoEncoder is the encoder.
package media;

public class VideoEncoder extends encoder.VideoEncoder {
}
