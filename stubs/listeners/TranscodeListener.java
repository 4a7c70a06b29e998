// Stand-in for the media resizer's transcode listener (not served), kind 12: a finished or failed
// transcode goes to the resizer's completion step (app.task.DispatchTask kind 2), which reports
// status 1 with the output path or -1 with the reason; a cancelled one reports -1 "Resizer
// cancel"; progress goes to the request's progress callback.
package listeners;

import mediaresizer.ResizeTask;
import resize.ResizeOption;
import transcode.TranscodeJob;
import transcoder.TranscodeCallback;

public final class TranscodeListener implements TranscodeCallback {
    private final int kind;
    private final ResizeOption options;
    private final TranscodeJob job = new TranscodeJob();

    public TranscodeListener(int kind, ResizeOption options) {
        this.kind = kind;
        this.options = options;
        job.holder.value = options;
    }

    @Override
    public void onProgress(double progress) {
        options.getProgress().invoke(progress, options.getOutputPath());
    }

    @Override
    public void onCompleted() {
        new app.task.DispatchTask(2, null, job).run();
    }

    @Override
    public void onCanceled() {
        util.BitmapScaler.enqueue(new ResizeTask(options, -1, "Resizer cancel"));
    }

    @Override
    public void onFailed(Exception error) {
        new app.task.DispatchTask(2, error, job).run();
    }
}
