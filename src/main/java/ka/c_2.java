/*
 * Maps h_2's IPv4 and IPv6 constants to StandardProtocolFamily INET and INET6; any other constant
 * raises IllegalArgumentException.
 */
package ka;

import ja.h_2;

import java.net.ProtocolFamily;
import java.net.StandardProtocolFamily;

public final class c_2 {

    public static ProtocolFamily convert(h_2 family) {
        switch (family) {
            case IPv4:
                return StandardProtocolFamily.INET;
            case IPv6:
                return StandardProtocolFamily.INET6;
            default:
                throw new IllegalArgumentException();
        }
    }
}
