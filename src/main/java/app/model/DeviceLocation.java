/*
 * Gson-mapped device location sent as JSON. Coordinates are kept as strings, and longitude is
 * written under the key "long", a Java keyword that cannot itself be a field name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceLocation implements Serializable {
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("lat")
    private String lat;
    @Expose
    @SerializedName("long")
    private String longitude;
    @Expose
    @SerializedName("state_name")
    private String stateName;

    public DeviceLocation(String lat, String longitude, String deviceId, String stateName) {
        this.lat = lat;
        this.longitude = longitude;
        this.deviceId = deviceId;
        this.stateName = stateName;
    }
}
