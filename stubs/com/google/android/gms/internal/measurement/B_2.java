// Stand-in for a Play services measurement interpreter callback (R8-renamed): a() takes a value and
// gives the next one (an updated builder, or the scope the value was bound in).
package com.google.android.gms.internal.measurement;

public interface B_2 {
    Object a(o_2 response);
}
