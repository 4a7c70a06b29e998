// Stand-in for CameraX's AudioSource (renamed): the audio input with its executor and the
// amplitude last read.
package audio;

import java.util.concurrent.Executor;

public class AudioSource extends sound.AudioInput {
    public double amplitude;

    public AudioSource(Executor executor) {
        super(executor);
    }

    public interface Callback extends sound.AudioInput.Callback {
    }
}
