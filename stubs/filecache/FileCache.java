// Stand-in for Glide's DiskCache: recordUsage() writes an entry through its writer, getFile() finds
// the file kept for a key.
package filecache;

import cache.CacheKey;
import java.io.File;
import listeners.Listener;

public interface FileCache {
    void recordUsage(CacheKey key, Listener listener);

    File getFile(CacheKey key);
}
