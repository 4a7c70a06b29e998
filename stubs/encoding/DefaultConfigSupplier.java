// Stand-in for CameraX's VideoEncoderConfigDefaultResolver (renamed): encoder settings derived
// from the surface size alone.
package encoding;

import android.util.Range;
import android.util.Size;
import java.util.function.Supplier;

public final class DefaultConfigSupplier implements Supplier<encoder.EncoderConfig> {
    private final String mimeType;
    private final Size size;

    /**
     * Keeps only mime type and size; CameraX uses all arguments.
     */
    public DefaultConfigSupplier(String mimeType, timing.InputTimebase timebase, Object videoSpec, Size size,
            Object dynamicRange, Range<Integer> frameRate) {
        this.mimeType = mimeType;
        this.size = size;
    }

    @Override
    public encoder.EncoderConfig get() {
        return new encoder.EncoderConfig(mimeType, size, encoder.DataSpaces.UNSPECIFIED);
    }
}
