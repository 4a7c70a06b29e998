// Stand-in for Play services' registration record of a location listener: whether it registers or
// removes the listener, and the listener's tag.
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class RegistrationRequest implements Parcelable {
    public static final int REGISTER = 1;
    public static final int REMOVE = 2;

    public static final Creator<RegistrationRequest> CREATOR = new Creator<RegistrationRequest>() {
        @Override
        public RegistrationRequest createFromParcel(Parcel in) {
            return new RegistrationRequest(in.readInt(), in.readString());
        }

        @Override
        public RegistrationRequest[] newArray(int size) {
            return new RegistrationRequest[size];
        }
    };

    public final int operation;
    public final String tag;

    public RegistrationRequest(int operation, String tag) {
        this.operation = operation;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(operation);
        out.writeString(tag);
    }
}
