// Stand-in for Play services' record asking the location service for device orientation updates. No code here reads a field of it: it travels to the service as an empty record.
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrientationRequest implements Parcelable {
    public static final Creator<OrientationRequest> CREATOR = new Creator<OrientationRequest>() {
        @Override
        public OrientationRequest createFromParcel(Parcel in) {
            return new OrientationRequest();
        }

        @Override
        public OrientationRequest[] newArray(int size) {
            return new OrientationRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
