// Stand-in for an R8-renamed Flutter plugin's shared notifier.
package v9;

public final class r_2 {
    public static final r_2 r = new r_2();
}
