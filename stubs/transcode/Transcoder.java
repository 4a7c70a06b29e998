// Stand-in for Glide's ResourceTranscoder (renamed): turns one resource into another.
package transcode;

import encode.EncodeOptions;
import resource.CachedResource;

public interface Transcoder {
    CachedResource wrapResource(CachedResource resource, EncodeOptions options);
}
