// Stand-in for androidx.browser's custom-tabs warmup callback holder.
package browser;

import android.os.Bundle;

public class WarmupHolder {
    public interface Listener {
        void onWarmupCompleted(Bundle extras);
    }

    public final Listener listener;

    public WarmupHolder(Listener listener) {
        this.listener = listener;
    }
}
