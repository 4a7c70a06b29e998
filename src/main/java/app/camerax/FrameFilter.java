/*
 * Defines a single-method test over FrameInfo, plus a shared instance that rejects all frames.
 */
package app.camerax;

import app.camerax.core.FrameInfo;

public interface FrameFilter {
    boolean matches(FrameInfo info);

    // Never matches.
    FrameFilter NONE = new FrameFilter() {
        @Override
        public final boolean matches(FrameInfo info) { return false; }
    };
}
