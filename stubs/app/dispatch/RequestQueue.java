// Stand-in for Play services' cloud-messaging IPC client (renamed): one per application, handing
// out request ids. Its requests go to the Play services messenger, which this host has not got, so
// each one it sends fails as unavailable; it keeps them.
package app.dispatch;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestQueue {
    private static RequestQueue instance;

    public final Context context;
    public int nextRequestId;
    public final List<BundleRequest> sent = new ArrayList<>();

    private RequestQueue(Context context) {
        this.context = context;
    }

    public static synchronized RequestQueue getInstance(Context context) {
        if (instance == null) instance = new RequestQueue(context.getApplicationContext());
        return instance;
    }

    public synchronized Task<Bundle> send(BundleRequest request) {
        sent.add(request);
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
