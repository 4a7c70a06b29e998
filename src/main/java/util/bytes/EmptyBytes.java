/*
 * Holds one shared zero-length byte array for code that needs an empty buffer.
 */
package util.bytes;

public final class EmptyBytes {

    public static final byte[] EMPTY = new byte[0];
}
