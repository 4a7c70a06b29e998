// Stand-in for an R8-merged CameraX lambda: hands the output format it carries to an encoder
// callback.
package F2;

import android.media.MediaFormat;
import androidx.core.util.Consumer;

public final class d_2 implements Consumer<j0.l_2.a_2> {
    private final int kind;
    private final Object value;

    public d_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(j0.l_2.a_2 callback) {
        callback.a((MediaFormat) value);
    }
}
