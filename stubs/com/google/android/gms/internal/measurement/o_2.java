// Stand-in for a Play services measurement interpreter value (R8-renamed).
package com.google.android.gms.internal.measurement;

public final class o_2 {
    public final Object value;

    public o_2(Object value) {
        this.value = value;
    }
}
