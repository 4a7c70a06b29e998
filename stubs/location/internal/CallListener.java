// Stand-in for Play services' ApiMethodImpl: one operation run against an API's client, which sets
// the operation's result.
package location.internal;

import com.google.android.gms.common.api.Result;

import api.ApiClient;
import api.ClientApi;

public abstract class CallListener {
    public final ApiClient apiClient;
    public final int method;
    private Result result;

    protected CallListener(ApiClient apiClient, int method) {
        this.apiClient = apiClient;
        this.method = method;
    }

    /** Runs the operation against the client; it ends by setting the result. */
    public abstract void execute(ClientApi.Client client);

    public final synchronized void setResult(Result result) {
        this.result = result;
    }

    public final synchronized Result getResult() {
        return result;
    }
}
