// Stand-in for media3's Player (renamed): its listener is told of events together.
package player;

public interface Player {
    interface Listener {
        default void onEvents(Player player, Events events) {
        }
    }

    final class Events {
    }
}
