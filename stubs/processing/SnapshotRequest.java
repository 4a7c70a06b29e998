// Stand-in for CameraX's still-capture request (renamed): asks the pipeline's processor for one
// picture and completes with it.
package processing;

import concurrent.CameraXOutput;

public class SnapshotRequest implements CameraXOutput.CompleterHandler {
    public final PipelineState.Processor processor;
    public final int jpegQuality;
    public final int rotation;

    public SnapshotRequest(PipelineState.Processor processor, int jpegQuality, int rotation) {
        this.processor = processor;
        this.jpegQuality = jpegQuality;
        this.rotation = rotation;
    }

    @Override
    public Object start(CameraXOutput.Completer completer) {
        processor.takePicture(jpegQuality, rotation, completer);
        return "takePicture";
    }
}
