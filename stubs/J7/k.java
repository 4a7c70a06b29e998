// Stand-in for R8-renamed HiveMQ queue pools: one queue per priority ordinal, made on first use.
package J7;

public class k {
    public final p8.b_2[] b;

    public k(int priorities) {
        this.b = new p8.b_2[priorities];
    }
}
