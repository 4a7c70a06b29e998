/*
 * Cached access-flag value for protected static members. It unwraps to the package-private flag
 * singleton, renders as the protected keyword followed by a marker comment, and loads nothing.
 */
package app.access;

import app.types.AccessFlags;
import app.types.CachedValue;

public final class ProtectedStaticFlag extends CachedValue {
    public static final ProtectedStaticFlag protectedStatic = new ProtectedStaticFlag("protected_static", true);

    @Override
    public final CachedValue getUnwrapped() { return AccessFlags.PackagePrivateFlag.INSTANCE; }

    @Override
    public final String getStringValue() { return "protected/*protected static*/"; }

    public ProtectedStaticFlag(String name, boolean leading) { super(name, leading); }

    /** A visibility has no view to load. */
    @Override
    public final void load() { }
}
