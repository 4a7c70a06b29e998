// Stand-in for Play services' binder interface that reports the outcome of a sleep-segment request.
package location.internal;

import android.os.IInterface;

public interface SleepCallback extends IInterface {
}
