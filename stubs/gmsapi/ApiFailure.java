// Stand-in for Play services' ApiException (renamed): a failed call with its status.
package gmsapi;

import android.app.PendingIntent;

public class ApiFailure extends Exception {
    public final Status status;

    public ApiFailure(Status status) {
        super(status.code + ": " + status.message);
        this.status = status;
    }

    /** A call's status: its code, message and the intent that may resolve it. */
    public static class Status {
        public final int code;
        public final String message;
        public final PendingIntent resolution;

        public Status(int code, String message, PendingIntent resolution) {
            this.code = code;
            this.message = message;
            this.resolution = resolution;
        }
    }
}
