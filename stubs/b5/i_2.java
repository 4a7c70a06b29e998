// Stand-in for a Play services status callback (R8-renamed) that completes a task.
package b5;

public final class i_2 {
    public final o5.k a;

    public i_2(o5.k completion) {
        this.a = completion;
    }
}
