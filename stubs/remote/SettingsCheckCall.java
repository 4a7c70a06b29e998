// Stand-in for the location settings client's remote call: sends the settings request to the
// location service, whose answer completes the task.
package remote;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LocationSettingsRequest;

import api.ClientApi;
import location.internal.GoogleLocationManagerService;
import location.internal.LocationClient;
import location.internal.SettingsResultCallback;
import tasks.ResultSource;

public final class SettingsCheckCall implements RemoteCall<ClientApi.Client, ResultSource> {
    public final LocationSettingsRequest request;

    public SettingsCheckCall(LocationSettingsRequest request) {
        this.request = request;
    }

    @Override
    public void accept(ClientApi.Client client, ResultSource source) throws RemoteException {
        ((GoogleLocationManagerService) ((LocationClient) client).getService()).checkSettings(request, new SettingsResultCallback(source));
    }
}
