/*
 * Declares DEFAULT_VALUE, a shared integer constant set to zero.
 */
package app.constants;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheConstants {
    public static final int DEFAULT_VALUE = 0;

    static {
        new ConcurrentHashMap<Object, Object>();
    }
}
