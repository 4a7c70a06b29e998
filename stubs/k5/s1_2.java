// Stand-in for the Play services measurement delayed retry of trigger-URI registration
// (R8-renamed): b() registers the next URI after the delay.
package k5;

import android.os.Handler;
import android.os.Looper;

public class s1_2 {
    private final M1_2 registrar;
    private final M0_2 holder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public s1_2(M1_2 registrar, M0_2 holder) {
        this.registrar = registrar;
        this.holder = holder;
    }

    public void b(long delayMs) {
        handler.postDelayed(registrar::F, delayMs);
    }
}
