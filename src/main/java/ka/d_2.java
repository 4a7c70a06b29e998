/*
 * Opens NIO channels for a given protocol family through a SelectorProvider method found by
 * reflection. findOpenMethod looks up a method taking a ProtocolFamily only when javaVersion()
 * reports 15 or later, and returns null otherwise or when the lookup fails. newChannel converts
 * the family through c_2 and invokes that method. It returns null when the method or the family is
 * null, so callers can fall back to a default channel.
 */
package ka;

import ja.h_2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ProtocolFamily;
import java.nio.channels.Channel;
import java.nio.channels.spi.SelectorProvider;

import wa.p_2;

public final class d_2 {
    private static final xa.c_2 logger = xa.d_2.getInstance(d_2.class);

    private d_2() {
    }

    public static Method findOpenMethod(String methodName) {
        if (p_2.javaVersion() >= 15) {
            try {
                Class<?>[] paramTypes = new Class[] { ProtocolFamily.class };
                return SelectorProvider.class.getMethod(methodName, paramTypes);
            } catch (Throwable e) {
                logger.debug("SelectorProvider.{}(ProtocolFamily) not available, will use default", methodName, e);
                return null;
            }
        } else {
            return null;
        }
    }

    public static <C extends Channel> C newChannel(Method method, SelectorProvider provider,
                                                   h_2 family) throws IOException {
        if (family == null || method == null) {
            return null;
        }
        try {
            ProtocolFamily protocolFamily = c_2.convert(family);
            return (C) method.invoke(provider, protocolFamily);
        } catch (InvocationTargetException e) {
            // Reflective invocation failures are rethrown as IOException; an unsupported family
            // from c_2 still escapes as IllegalArgumentException.
            throw new IOException(e);
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
    }
}
