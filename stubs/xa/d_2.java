// Stands in for Netty's InternalLoggerFactory (R8-renamed): loggers over java.util.logging, with
// "{}" placeholders filled in order.
package xa;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class d_2 {
    private d_2() {
    }

    public static c_2 getInstance(Class<?> type) {
        Logger logger = Logger.getLogger(type.getName());
        return (format, arg1, arg2) -> {
            if (!logger.isLoggable(Level.FINE)) return;
            String message = format.replaceFirst("\\{\\}", String.valueOf(arg1));
            if (arg2 instanceof Throwable) logger.log(Level.FINE, message, (Throwable) arg2);
            else logger.fine(message.replaceFirst("\\{\\}", String.valueOf(arg2)));
        };
    }
}
