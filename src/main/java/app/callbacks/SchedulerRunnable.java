/*
 * Runs one static call chosen by kind. Kind 0 only reads a static field of the alarm scheduler
 * receiver; any other kind calls a static method on the EGL connection class.
 */
package app.callbacks;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import org.webrtc.EglBase14Impl;

public final class SchedulerRunnable implements Runnable {
    public final int kind;

    public SchedulerRunnable(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            default:
                EglBase14Impl.EglConnection.b();
                return;
        }
    }
}
