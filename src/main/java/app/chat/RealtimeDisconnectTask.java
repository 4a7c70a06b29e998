package app.chat;

import app.realtime.RealtimeService;

import java.util.concurrent.Callable;

/**
 * Calls connect3(false). Failures are logged and swallowed, so it always returns Unit.
 */
public final class RealtimeDisconnectTask implements Callable<kotlin.Unit>
{
    @Override
    public kotlin.Unit call() {
        try {
            RealtimeService.INSTANCE.connect3(false);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return kotlin.Unit.INSTANCE;
    }
}
