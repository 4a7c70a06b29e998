// Stand-in for Glide's Resource (renamed): a loaded resource.
package resource;

public interface CachedResource {
    Object get();
}
