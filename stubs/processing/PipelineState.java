// Stand-in for CameraX's capture pipeline (renamed): processor takes the still pictures asked of it.
package processing;

import concurrent.CameraXOutput;

public class PipelineState {
    public final Processor processor;

    public PipelineState(Processor processor) {
        this.processor = processor;
    }

    public interface Processor {
        void takePicture(int jpegQuality, int rotation, CameraXOutput.Completer completer);
    }
}
