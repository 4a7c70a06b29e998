/*
 * Drives the location client classes against an in-process LocationServiceBinder through a
 * LinkLogger client. Each test steers the binder's replies by setting its fields (accuracyEnabled,
 * status, failure). It then reads back what arrived through the binder's lists (codes,
 * locationRequests, registrations). Client-side objects either take the client directly or reach
 * the binder through the GoogleLocationManagerService view that the client returns.
 */
package location.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import api.Call;
import api.ClientApi;
import tasks.ApiResult;
import tasks.ResultSource;

/** The location client pieces send their requests to the location service over its binder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with a fresh
     * binder and empty recorded lists.
     */
    private final LocationServiceBinder service = new LocationServiceBinder();
    private final LinkLogger client = new LinkLogger(service);
    /**
     * The remote view is taken from the same client, so its calls reach the same binder whose
     * fields the tests inspect.
     */
    private final GoogleLocationManagerService remote = (GoogleLocationManagerService) client.getService();

    private static Location location(double lat, double lng) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    @Test
    public void settingsClientChecksSettingsAndAccuracyThroughTheService() {
        // The factory ignores its context and options and returns the shared client, so the
        // settings client's calls pass through the test's binder.
        ClientApi api = new ClientApi("LocationServices.API", (context, options) -> client);
        SettingsClientImpl settings = new SettingsClientImpl(RuntimeEnvironment.getApplication(), null, api, null, new Call.Settings());
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(new LocationRequest.Builder(10_000).build()).build();
        ApiResult<LocationSettingsResponse> response = settings.checkLocationSettings(request);
        assertTrue(response.getResult().getLocationSettingsStates().isGpsUsable());
        // Switching accuracy off after the settings check shows the accuracy query reads the
        // binder's current state, not a value cached by the first call.
        service.accuracyEnabled = false;
        assertFalse(settings.isGoogleLocationAccuracyEnabled().getResult());
        // The two calls arrive in order: the settings check first, then the accuracy query.
        assertEquals(Arrays.asList(63, 95), service.codes);
    }

    @Test
    public void updatesAndInjectedLocationsReachTheServiceAndItsStatusComesBack() {
        ResultSource<Object> updates = new ResultSource<>();
        remote.requestLocationUpdates(new RequestContext(), new LocationRequest.Builder(5_000).build(), new StatusResultCallback(true, updates));
        assertEquals(true, updates.getTask().getResult());
        // The 5 000 ms interval must reach the service unchanged.
        assertEquals(5_000, service.locationRequests.get(0).getIntervalMillis());

        remote.injectLocation(location(48.2, 16.37), new StatusResultCallback(true, new ResultSource<>()));
        // The injected location is what the service later reports as the last location, so its
        // longitude of 16.37 comes back.
        assertEquals(16.37, remote.getLastLocation().getLongitude(), 0);

        // A status the service reports as failed fails the task with that status.
        service.status = new Status(13, "internal");
        ResultSource<Object> failed = new ResultSource<>();
        remote.setMockMode(true, new StatusResultCallback(true, failed));
        assertEquals(13, ((ApiException) failed.getTask().getException()).getStatusCode());
    }

    @Test
    public void currentLocationIsReportedThenItsListenerRemoved() {
        ResultSource<Location> current = new ResultSource<>();
        // The callback is invoked directly, with one location, as the service would deliver it.
        new CurrentLocationCallback(client, current).onLocationResult(LocationResult.create(Collections.singletonList(location(1, 2))));
        assertEquals(1, current.getTask().getResult().getLatitude(), 0);
        assertEquals("GetCurrentLocation", service.registrations.get(0).tag);
        // After delivering the first result, the callback asks the service to remove its own
        // listener, tagged "GetCurrentLocation".
        assertEquals(RegistrationRequest.REMOVE, service.registrations.get(0).operation);
    }

    @Test
    public void detectionIntervalIsCheckedBeforeAnythingIsSent() {
        android.app.PendingIntent intent = android.app.PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
                new android.content.Intent("detect"), android.app.PendingIntent.FLAG_IMMUTABLE);
        try {
            // A negative interval must be rejected before any transaction, so an empty code list
            // proves nothing was sent.
            new ActivityDetectionIntervalOperation(null, -1, intent).execute(client);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(service.codes.isEmpty());
        }
        // Zero passes the check, so the lower bound is inclusive.
        ActivityDetectionIntervalOperation op = new ActivityDetectionIntervalOperation(null, 0, intent);
        op.execute(client);
        assertEquals(0, service.detectionIntervalMillis);
        assertTrue(op.getResult().getStatus().isSuccess());
    }

    @Test(expected = SecurityException.class)
    public void anExceptionTheServiceSendsBackIsThrownToTheCaller() {
        service.failure = new SecurityException("no location permission");
        // The failure set on the binder comes back out of this call as the same exception type.
        remote.setLocationEnabled(true);
    }
}
