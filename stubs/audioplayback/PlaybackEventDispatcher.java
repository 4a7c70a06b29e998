// Stand-in for media3's audio sink event dispatcher (renamed): events go to listener.
package audioplayback;

public class PlaybackEventDispatcher {
    public final player.PlayerImpl.ComponentListener listener;

    public PlaybackEventDispatcher(player.PlayerImpl.ComponentListener listener) {
        this.listener = listener;
    }
}
