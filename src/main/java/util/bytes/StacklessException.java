package util.bytes;

/**
 * Runtime exception that does not capture a stack trace.
 */
public abstract class StacklessException extends RuntimeException {
    /**
     * Returning this without filling in a trace skips the stack walk, so these exceptions always
     * carry an empty trace.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }

    public StacklessException(String message, Throwable cause) {
        super(message, cause);
    }

    public StacklessException(Throwable cause) {
        super(cause);
    }
}
