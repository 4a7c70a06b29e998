// Stand-in for a Play services location feature constant (R8-renamed).
package location.internal;

public final class B_2 {
    public static final String j = "location_updates_with_callback";

    private B_2() {
    }
}
