// Stand-in for Play services' ResolvableApiException (renamed): a failure the user can resolve
// through the status's intent.
package gmsapi;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableFailure extends ApiFailure {
    public ResolvableFailure(Status status) {
        super(status);
    }

    public void startResolution(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(status.resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
