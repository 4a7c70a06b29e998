/*
 * Provides a shared Runnable that does nothing when run and reports its name through toString.
 */
package app.common;

public final class Runnables {
    public static final EmptyRunnable EMPTY = new EmptyRunnable();

    public static final class EmptyRunnable implements Runnable {
        @Override
        public final void run() {
        }

        @Override
        public final String toString() {
            return "EmptyRunnable";
        }
    }
}
