/*
 * Prepared-callback that starts the player given at construction, not the player passed to
 * onPrepared.
 */
package app.call;

import android.media.MediaPlayer;

public final class PlayerStartListener implements MediaPlayer.OnPreparedListener {

    public final MediaPlayer player;

    public PlayerStartListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        player.start();
    }
}
