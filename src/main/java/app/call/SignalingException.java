/*
 * Checked exception type with no fields or constructors of its own.
 */
package app.call;

public final class SignalingException extends Exception {
}
