// Stand-in for Play services' TaskApiCall: one remote call with its required features and method key.
package support;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.RemoteCall;

import api.ClientApi;
import tasks.ResultSource;

public final class ApiCall {
    public final RemoteCall<ClientApi.Client, ResultSource> remoteCall;
    public final Feature[] features;
    public final int methodKey;

    private ApiCall(Builder builder) {
        this.remoteCall = builder.remoteCall;
        this.features = builder.features;
        this.methodKey = builder.methodKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public RemoteCall<ClientApi.Client, ResultSource> remoteCall;
        public Feature[] features;
        public int methodKey;

        public ApiCall build() {
            return new ApiCall(this);
        }
    }
}
