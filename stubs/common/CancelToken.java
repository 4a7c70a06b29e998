// Stand-in for Play services' ICancelToken: the binder interface of a token that cancels a pending
// remote request.
package common;

import android.os.Binder;
import android.os.IInterface;

public interface CancelToken extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.common.internal.ICancelToken";

    /** The receiving side of a token. */
    abstract class Stub extends Binder implements CancelToken {
        public static final int FLAGS = 0;

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
