// Stand-in for a media3 renderer-event relay (renamed): listener is the player's component listener.
package sourceevents;

import player.PlayerImpl;

public class EventRelay {
    public final PlayerImpl.ComponentListener listener;

    public EventRelay(PlayerImpl.ComponentListener listener) {
        this.listener = listener;
    }
}
