/*
 * Runs one of two jobs chosen by the constructor. Kind 0 retries an upload for a call fragment
 * after checking connectivity, and kind 1 passes an attempt value, a message and a throwable to a
 * video encoder. The request and onDone fields change type with kind: an upload target and a
 * Runnable for kind 0, a message String and a Throwable for kind 1.
 */
package app.callbacks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import media.VideoEncoder;

import store.EventStore;

import sync.SyncGuard;
import sync.SyncGuardException;

import transport.UploadTarget;

public final class NetworkRetryRunnable implements Runnable {
    public final int attempt;
    public final int kind;
    public final Object onDone;
    public final Object owner;
    public final Object request;

    public NetworkRetryRunnable(CallFragment callFragment, UploadTarget uploadTarget, int attempt, Runnable runnable) {
        this.kind = 0;
        this.owner = callFragment;
        this.request = uploadTarget;
        this.attempt = attempt;
        this.onDone = runnable;
    }

    public NetworkRetryRunnable(VideoEncoder videoEncoder, int attempt, String message, Throwable throwable) {
        this.kind = 1;
        this.owner = videoEncoder;
        this.attempt = attempt;
        this.request = message;
        this.onDone = throwable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CallFragment callFragment = (CallFragment) this.owner;
                UploadTarget uploadTarget = (UploadTarget) this.request;
                int attempt = this.attempt;
                Runnable runnable = (Runnable) this.onDone;
                SyncGuard guard = callFragment.guard;
                try {
                    EventStore eventStore = callFragment.eventStore;
                    Objects.requireNonNull(eventStore);
                    // A guarded step over the event store runs before connectivity is checked. If
                    // the guard throws, neither retry path runs.
                    guard.runCriticalSection(new CallbackAdapter(0, eventStore));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) callFragment.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // With no connected active network, the retry is deferred under the guard at
                    // the same attempt; otherwise the upload runs now.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        guard.runCriticalSection(new DelayedRetryTask(callFragment, uploadTarget, attempt));
                    } else {
                        callFragment.upload(uploadTarget, attempt);
                    }
                    return;
                } catch (SyncGuardException e) {
                    // A guard failure hands the target to the work scheduler with the attempt
                    // raised by one, so attempt 2 becomes 3.
                    callFragment.workScheduler.schedule(uploadTarget, attempt + 1);
                    return;
                } finally {
                    // onDone runs on every exit, including the guard-failure path and any
                    // exception thrown above.
                    runnable.run();
                }
            default:
                VideoEncoder videoEncoder = (VideoEncoder) this.owner;
                videoEncoder.notifyError(this.attempt, (String) this.request, (Throwable) this.onDone);
                return;
        }
    }
}
