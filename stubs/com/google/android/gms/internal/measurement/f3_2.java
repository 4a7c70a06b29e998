// Stand-in for an R8-renamed Play services measurement protobuf helper: B(n) is the size in bytes
// of n as a varint.
package com.google.android.gms.internal.measurement;

public final class f3_2 {
    private f3_2() {}

    public static int B(int value) {
        if ((value & ~0x7F) == 0) return 1;
        if ((value & ~0x3FFF) == 0) return 2;
        if ((value & ~0x1FFFFF) == 0) return 3;
        if ((value & ~0xFFFFFFF) == 0) return 4;
        return 5;
    }
}
