package geo;

import com.google.android.gms.maps.model.LatLng;

/**
 * Distances between map points.
 */
public class GeoUtils {

    /** Returns the distance in metres along the earth's surface. */
    public static double computeDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
