// Stand-in for androidx.core's HandlerCompat (renamed): a Handler on a looper.
package handler;

import android.os.Handler;
import android.os.Looper;

public final class Handlers {
    private Handlers() {
    }

    public static Handler forLooper(Looper looper) {
        return new Handler(looper);
    }
}
