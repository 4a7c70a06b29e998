// Stand-in for a Play services cloud-messaging request (renamed): its id, what it asks for and its
// data.
package app.dispatch;

import android.os.Bundle;

public class BundleRequest {
    public final int id;
    public final int what;
    public final Bundle data;

    public BundleRequest(int id, int what, Bundle data) {
        this.id = id;
        this.what = what;
        this.data = data;
    }
}
