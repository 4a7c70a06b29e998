// Stand-in for androidx.fragment's DefaultSpecialEffectsController (R8-renamed); g_2 is its
// cancellation signal, a_2 an animation effect and b_3 its animation info.
package androidx.fragment.app;

public class d_2 extends M_2 {
    public static class g_2 {
        public boolean canceled;
    }

    /** An animation effect; c is its animation info, whose operation a it completes. */
    public static class a_2 {
        public final b_3 c;

        public a_2(b_3 info) {
            this.c = info;
        }
    }

    /** The animation info of an operation a. */
    public static class b_3 {
        public final M_2.c_2 a;

        public b_3(M_2.c_2 operation) {
            this.a = operation;
        }
    }
}
