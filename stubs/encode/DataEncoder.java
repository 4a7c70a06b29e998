// Stand-in for Glide's Encoder (renamed): writes data into a file.
package encode;

import java.io.File;

public interface DataEncoder {
    boolean writeStreamToFile(Object data, File file, EncodeOptions options);
}
