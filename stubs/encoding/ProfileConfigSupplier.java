// Stand-in for CameraX's VideoEncoderConfigVideoProfileResolver (renamed): encoder settings taken
// from an encoder profile.
package encoding;

import android.util.Range;
import android.util.Size;
import java.util.function.Supplier;

public final class ProfileConfigSupplier implements Supplier<encoder.EncoderConfig> {
    private final String mimeType;
    private final Size size;

    /**
     * Keeps only mime type and size; CameraX also reads the profile.
     */
    public ProfileConfigSupplier(String mimeType, timing.InputTimebase timebase, Object videoSpec, Size size,
            Object videoProfile, Object dynamicRange, Range<Integer> frameRate) {
        this.mimeType = mimeType;
        this.size = size;
    }

    @Override
    public encoder.EncoderConfig get() {
        return new encoder.EncoderConfig(mimeType, size, encoder.DataSpaces.UNSPECIFIED);
    }
}
