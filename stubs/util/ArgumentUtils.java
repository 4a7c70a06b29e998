// Stand-in for Play services' TaskUtil and the location client's accuracy-check call, under the
// name the location pieces use.
package util;

import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;

import api.ClientApi;
import location.internal.BooleanStatusCallback;
import location.internal.GoogleLocationManagerService;
import location.internal.LocationClient;
import tasks.ResultSource;

public final class ArgumentUtils {
    /** Asks the location service whether Google location accuracy is on; the answer completes the source. */
    public static final RemoteCall<ClientApi.Client, ResultSource> ACCURACY_CHECK = new RemoteCall<ClientApi.Client, ResultSource>() {
        @Override
        public void accept(ClientApi.Client client, ResultSource source) throws RemoteException {
            ((GoogleLocationManagerService) ((LocationClient) client).getService()).registerBooleanStatus(new BooleanStatusCallback(source));
        }
    };

    private ArgumentUtils() {
    }

    /** A successful status completes the source with the value; any other fails it with an ApiException. */
    @SuppressWarnings("unchecked")
    public static void setResultOrError(Status status, Object value, ResultSource source) {
        if (status.isSuccess()) {
            source.setResult(value);
        } else {
            source.setException(new ApiException(status));
        }
    }
}
