// Stand-in for androidx.window's SidecarCompat as this build's renamed pieces use it: the adapter
// to the device's window sidecar, which can't be had here. It keeps the activities it is told to
// track (a) and to drop (b), and the callback the backend registers (e).
package androidx.window.layout.adapter.sidecar;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.window.ActivityStateListener;
import app.window.SidecarLayoutBackend;

public class SidecarCompat implements ActivityStateListener {
    public final List<Activity> trackedActivities = new ArrayList<>();
    public SidecarLayoutBackend.SidecarCallbackAdapter callback;

    @Override
    public void a(Activity activity) {
        trackedActivities.add(activity);
    }

    @Override
    public void b(Activity activity) {
        trackedActivities.remove(activity);
    }

    public void e(SidecarLayoutBackend.SidecarCallbackAdapter callback) {
        this.callback = callback;
    }
}
