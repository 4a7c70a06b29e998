// Stand-in for Play services' ApiException (renamed): a failure carrying its Status.
package errors;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    private final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
