// Stand-in for media3's video renderer event dispatcher (renamed): events go to listener.
package videoplayback;

public class VideoEventDispatcher {
    public final player.PlayerImpl.ComponentListener listener;

    public VideoEventDispatcher(player.PlayerImpl.ComponentListener listener) {
        this.listener = listener;
    }
}
