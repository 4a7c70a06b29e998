// Stand-in for the result record of Play services' IFusedLocationProviderCallback: the status of the
// call.
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class DeferredLinkManager implements Parcelable {
    public static final Creator<DeferredLinkManager> CREATOR = new Creator<DeferredLinkManager>() {
        @Override
        public DeferredLinkManager createFromParcel(Parcel in) {
            return new DeferredLinkManager(ParcelUtils.readTyped(in, Status.CREATOR));
        }

        @Override
        public DeferredLinkManager[] newArray(int size) {
            return new DeferredLinkManager[size];
        }
    };

    public final Status status;

    public DeferredLinkManager(Status status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeTyped(out, status);
    }
}
