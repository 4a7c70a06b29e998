// Stand-in for MediaResizer's transcode listener (not served), kind 12: reports a video resize's
// progress and end to the request's callbacks (0 done, -1 failed, -2 cancelled).
package listeners;

import resize.ResizeOption;
import transcoder.TranscodeCallback;

public final class TranscodeListener implements TranscodeCallback {
    private final int kind;
    private final ResizeOption options;

    public TranscodeListener(int kind, ResizeOption options) {
        this.kind = kind;
        this.options = options;
    }

    @Override
    public void onProgress(double progress) {
        options.getProgress().invoke(progress, options.getOutputPath());
    }

    @Override
    public void onCompleted() {
        options.getCallback().invoke(0, options.getOutputPath());
    }

    @Override
    public void onCanceled() {
        options.getCallback().invoke(-2, options.getOutputPath());
    }

    @Override
    public void onFailed(Exception error) {
        options.getCallback().invoke(-1, options.getTargetPath());
    }
}
