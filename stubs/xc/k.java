// Stand-in for kotlin-reflect's type checker (R8-renamed): b tells whether two types are equal.
package xc;

import wc.B_2;

public class k {
    public boolean b(B_2 first, B_2 second) {
        return first.equals(second);
    }
}
