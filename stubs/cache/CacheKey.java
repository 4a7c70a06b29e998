// Stand-in for Glide's cache Key: what a cached file is found by.
package cache;

public interface CacheKey {
}
