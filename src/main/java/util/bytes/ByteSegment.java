/*
 * Wraps a byte array for use as a value: equals hands both arrays with their offset() and size()
 * to CompatUtils.regionEquals, and hashCode walks the same span, which is the whole array since
 * offset() is 0.
 */
package util.bytes;

import app.types.CompatUtils;

public class ByteSegment {
    public final byte[] data;

    public ByteSegment(byte [] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public int offset() {
        return 0;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that instanceof ByteSegment) {
            ByteSegment bs = (ByteSegment) that;
            return CompatUtils.regionEquals(this.data, offset(), size(), bs.data, bs.offset(), bs.size());
        }
        return false;
    }
    @Override
    public final int hashCode() {
        int hash = 1;
        for (int i = offset(), end = size(); i < end; i++) {
            // Bytes are signed: for {1, 2} the hash goes 1, 32, 994, and a 0xFF byte adds -1.
            hash = (31 * hash) + this.data[i];
        }
        return hash;
    }
}
