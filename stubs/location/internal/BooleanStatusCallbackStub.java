// Stand-in for the receiving side of Play services' IBooleanStatusCallback: transaction 1 carries a
// status and a boolean, which complete the callback's result source.
package location.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import util.ArgumentUtils;

public abstract class BooleanStatusCallbackStub extends MethodReference {
    public BooleanStatusCallbackStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Status status = ParcelUtils.readTyped(data, Status.CREATOR);
        boolean value = data.readInt() != 0;
        ParcelUtils.ensureFullyRead(data);
        ArgumentUtils.setResultOrError(status, value, ((BooleanStatusCallback) this).resultSource);
        return true;
    }
}
