// Stand-in for androidx.fragment's DefaultSpecialEffectsController (R8-renamed); g_2 is its
// cancellation signal.
package androidx.fragment.app;

public class d_2 extends M_2 {
    public static class g_2 {
        public boolean canceled;
    }
}
