// Stand-in for Play services' IStatusCallback with its receiving stub: transaction 1 carries the
// call's status.
package support;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import location.internal.MethodReference;
import location.internal.ParcelUtils;

public interface StatusCallback extends StatusBinder {
    String DESCRIPTOR = "com.google.android.gms.common.api.internal.IStatusCallback";

    abstract class Stub extends MethodReference implements StatusCallback {
        protected Stub() {
            super(DESCRIPTOR);
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                return false;
            }
            Status status = ParcelUtils.readTyped(data, Status.CREATOR);
            ParcelUtils.ensureFullyRead(data);
            onStatus(status);
            return true;
        }
    }
}
