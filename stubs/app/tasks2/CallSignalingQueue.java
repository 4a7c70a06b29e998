// Stand-in for HiveMQ's authentication handler (an R8-renamed internal named here
// CallSignalingQueue): its logger and the session being authenticated.
package app.tasks2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CallSignalingQueue {
    public static final Log logger = new Log();

    /** The session under authentication; null once it has ended. */
    public volatile Object session;

    public CallSignalingQueue(Object session) {
        this.session = session;
    }

    /** Logs authentication errors. */
    public static final class Log {
        private final Logger delegate = Logger.getLogger("com.hivemq.client.mqtt.auth");

        public void error(String message) {
            delegate.severe(message);
        }

        public void error(String message, Throwable error) {
            delegate.log(Level.SEVERE, message, error);
        }
    }
}
