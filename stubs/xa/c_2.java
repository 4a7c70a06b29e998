// Stands in for Netty's InternalLogger (R8-renamed).
package xa;

public interface c_2 {
    void debug(String format, Object arg1, Object arg2);
}
