// Stand-in for the geolocator plugin's location service: z is its R8-renamed count of connected
// listeners.
package com.baseflow.geolocator;

public class GeolocatorLocationService {
    public static int z;
}
