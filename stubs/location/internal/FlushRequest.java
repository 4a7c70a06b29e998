// Stand-in for Play services' record asking the location service to flush batched locations. No code here reads a field of it: it travels to the service as an empty record.
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlushRequest implements Parcelable {
    public static final Creator<FlushRequest> CREATOR = new Creator<FlushRequest>() {
        @Override
        public FlushRequest createFromParcel(Parcel in) {
            return new FlushRequest();
        }

        @Override
        public FlushRequest[] newArray(int size) {
            return new FlushRequest[size];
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
