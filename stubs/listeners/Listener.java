// Stand-in for Glide's DiskCache.Writer: writes an entry's data into the file it is given.
package listeners;

import java.io.File;

public interface Listener {
    boolean write(File file);
}
