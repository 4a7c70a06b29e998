// Stand-in for CameraX's VideoEncoderDataSpace constants (renamed).
package encoder;

public final class DataSpaces {
    private DataSpaces() {}

    public static final Object UNSPECIFIED = "ENCODER_DATA_SPACE_UNSPECIFIED";
    /** BT.709 limited range, used where a codec mishandles the unspecified default. */
    public static final Object FALLBACK = "ENCODER_DATA_SPACE_BT709";
}
