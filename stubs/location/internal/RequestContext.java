// Stand-in for the context record Play services' location client sends with a request (the listener it answers). No code here reads a field of it: it travels to the service as an empty record.
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestContext implements Parcelable {
    public static final Creator<RequestContext> CREATOR = new Creator<RequestContext>() {
        @Override
        public RequestContext createFromParcel(Parcel in) {
            return new RequestContext();
        }

        @Override
        public RequestContext[] newArray(int size) {
            return new RequestContext[size];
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
