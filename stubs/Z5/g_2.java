// Stand-in for an R8-renamed plugin task owner: s(e) records a task's failure.
package Z5;

public class g_2 {
    public volatile Exception failure;

    public void s(Exception e) {
        failure = e;
    }

    /** A task of the owner; this$0 is the owner told of failures. */
    public static class a {
        public final g_2 this$0;

        public a(g_2 owner) {
            this.this$0 = owner;
        }
    }
}
