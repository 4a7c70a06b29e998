// Stand-in for HiveMQ's session-expired exception (an R8-renamed internal).
package s8;

public class f_2 extends RuntimeException {
    public f_2(String message, Throwable cause) {
        super(message, cause);
    }
}
