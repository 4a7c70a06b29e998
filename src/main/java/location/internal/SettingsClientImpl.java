/*
 * SettingsClient that turns each query into an ApiCall and submits it through the inherited Call
 * machinery. checkLocationSettings wraps the request in a SettingsCheckCall.
 * isGoogleLocationAccuracyEnabled reuses the shared ArgumentUtils.ACCURACY_CHECK call and attaches
 * zzo.zzm as its feature list. Both methods submit with 0 as the first argument.
 */
package location.internal;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.zzo;

import api.Call;
import api.ClientApi;
import com.google.android.gms.common.Feature;
import remote.SettingsCheckCall;
import support.ApiCall;
import tasks.ApiResult;
import util.ArgumentUtils;

public final class SettingsClientImpl extends Call implements SettingsClient {
    public SettingsClientImpl(final Context context, final Activity activity, final ClientApi api, final ClientApi.Options options, final Call.Settings settings) {
        super(context, activity, api, options, settings);
    }

    @Override
    public final ApiResult<LocationSettingsResponse> checkLocationSettings(final LocationSettingsRequest locationSettingsRequest) {
        final ApiCall.Builder builder = ApiCall.builder();
        builder.remoteCall = new SettingsCheckCall(locationSettingsRequest);
        // Each method sets its own method key, 2426 here and 2444 below, so the two calls can be
        // told apart.
        builder.methodKey = 2426;
        return this.submit(0, builder.build());
    }

    @Override
    public final ApiResult<Boolean> isGoogleLocationAccuracyEnabled() {
        final ApiCall.Builder builder = ApiCall.builder();
        builder.remoteCall = ArgumentUtils.ACCURACY_CHECK;
        // Only this call lists a feature; the settings check submits none.
        builder.features = new Feature[] { zzo.zzm };
        builder.methodKey = 2444;
        return this.submit(0, builder.build());
    }
}
