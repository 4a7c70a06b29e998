// Stand-in for Play services' GoogleApi: the base of an API's client object. It submits each call to
// the API's client and hands back the task the call completes.
package api;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;

import support.ApiCall;
import tasks.ApiResult;
import tasks.ResultSource;

public class Call {
    /** How calls are delivered; the calls here need no setting of their own. */
    public static final class Settings {
    }

    protected final Context context;
    protected final Activity activity;
    protected final ClientApi api;
    protected final ClientApi.Options options;
    protected final Settings settings;
    private final ApiKey apiKey;
    private ClientApi.Client client;

    public Call(Context context, Activity activity, ClientApi api, ClientApi.Options options, Settings settings) {
        this.context = context;
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.settings = settings;
        this.apiKey = ApiKey.getSharedApiKey(null, null, api.name);
    }

    public ApiKey getApiKey() {
        return apiKey;
    }

    /** Runs the call's remote part against this API's client; a remote failure fails the task. */
    @SuppressWarnings("unchecked")
    public <T> ApiResult<T> submit(int method, ApiCall call) {
        ResultSource<T> source = new ResultSource<>();
        synchronized (this) {
            if (client == null) {
                client = api.buildClient(context, options);
            }
        }
        try {
            call.remoteCall.accept(client, source);
        } catch (RemoteException e) {
            source.setException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage())));
        }
        return new ApiResult<>(source.getTask());
    }
}
