package app.chat;

import app.realtime.RealtimeService;

import java.util.concurrent.Callable;

/**
 * Calls connect3(false). Failures are logged and swallowed, so it always returns Za.s_2.a.
 */
public final class RealtimeDisconnectTask implements Callable<Za.s_2>
{
    @Override
    public Za.s_2 call() {
        try {
            RealtimeService.INSTANCE.connect3(false);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return Za.s_2.a;
    }
}
