// Stand-in for CameraX's VideoEncoderConfig (renamed): mime type, size and data space, and a
// builder to change them.
package encoder;

import android.util.Size;

public final class EncoderConfig {
    private final String mimeType;
    private final Size size;
    private final Object dataSpace;

    public EncoderConfig(String mimeType, Size size, Object dataSpace) {
        this.mimeType = mimeType;
        this.size = size;
        this.dataSpace = dataSpace;
    }

    public String mimeType() {
        return mimeType;
    }

    public Size size() {
        return size;
    }

    public Object dataSpace() {
        return dataSpace;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.mimeType = mimeType;
        builder.size = size;
        builder.dataSpace = dataSpace;
        return builder;
    }

    public static final class Builder {
        public String mimeType;
        public Size size;
        public Object dataSpace;

        /**
         * Builds with unset fields left null, unlike CameraX's AutoValue builder, which throws
         * when a required property is missing.
         */
        public EncoderConfig build() {
            return new EncoderConfig(mimeType, size, dataSpace);
        }
    }
}
