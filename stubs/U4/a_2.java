// Stand-in for the R8-renamed kotlin.text radix check: g gives back a radix Character accepts, and
// throws for any other.
package U4;

public final class a_2 {
    private a_2() {
    }

    public static int g(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range "
                    + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }
}
