// Stand-in for media3's audio renderer event dispatcher (renamed): events go to listener.
package audio;

public class AudioEventDispatcher {
    public final player.PlayerImpl.ComponentListener listener;

    public AudioEventDispatcher(player.PlayerImpl.ComponentListener listener) {
        this.listener = listener;
    }
}
