// Stand-in for a Play services measurement interpreter callback (R8-renamed): a() takes a value and
// gives the updated builder.
package com.google.android.gms.internal.measurement;

public interface B_2 {
    R1.g_2 a(o_2 response);
}
