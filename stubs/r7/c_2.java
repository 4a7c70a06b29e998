// Stand-in for an R8-renamed HiveMQ flow; b() marks it complete.
package r7;

public class c_2 {
    public volatile boolean completed;

    public void b() {
        completed = true;
    }
}
