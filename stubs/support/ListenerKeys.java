// Stand-in for Play services' ListenerHolders: makes the key a listener registration is known by.
package support;

public final class ListenerKeys {
    private ListenerKeys() {
    }

    /** A listener and its tag; two keys are equal when they name the same listener object and tag. */
    public static final class Key {
        public final Object listener;
        public final String tag;

        Key(Object listener, String tag) {
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key && ((Key) o).listener == listener && ((Key) o).tag.equals(tag);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + tag.hashCode();
        }
    }

    public static Key create(Object listener, String tag) {
        return new Key(listener, tag);
    }
}
