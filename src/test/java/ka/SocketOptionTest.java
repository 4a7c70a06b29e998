/*
 * Checks that the keep-alive option, wrapped in a_2, can be set on a newly opened, unconnected
 * socket channel and then read back as true.
 */
package ka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.StandardSocketOptions;
import java.nio.channels.SocketChannel;
import org.junit.Test;

public class SocketOptionTest {
    @Test
    public void setsAndReadsAnOptionTheChannelSupports() throws Exception {
        try (SocketChannel channel = SocketChannel.open()) {
            a_2<Boolean> keepAlive = new a_2<>(StandardSocketOptions.SO_KEEPALIVE);
            assertTrue(a_2.setOption(channel, keepAlive, true));
            assertEquals(Boolean.TRUE, a_2.getOption(channel, keepAlive));
        }
    }
}
