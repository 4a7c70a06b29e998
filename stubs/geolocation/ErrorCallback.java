// Stand-in for the geolocator plugin's ErrorCallback (renamed).
package geolocation;

public interface ErrorCallback {
    void onError(ErrorCode errorCode);
}
