// Stands in for Netty's ChannelException (R8-renamed): an unchecked wrapper of a channel failure.
package ga;

public class h_2 extends RuntimeException {
    public h_2(Throwable cause) {
        super(cause);
    }
}
