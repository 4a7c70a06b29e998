// Stand-in for CameraX's Recorder (renamed): only its audio error callback, which hands audio
// source errors on.
package video;

import androidx.core.util.Consumer;
import sound.AudioInput;

public class MediaRecorderCore {
    public static class AudioErrorCallback implements AudioInput.Callback {
        public final Consumer<Throwable> callback;

        public AudioErrorCallback(Consumer<Throwable> callback) {
            this.callback = callback;
        }

        @Override
        public void onError(Throwable error) {
            callback.accept(error);
        }
    }
}
