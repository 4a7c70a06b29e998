// Stand-in for HiveMQ's connection-closed cause (an R8-renamed internal exception).
package o8;

public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }
}
