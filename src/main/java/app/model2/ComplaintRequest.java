/*
 * Holds one complaint as plain string fields that Gson turns into JSON under the @SerializedName
 * keys. Both constructors fill every field except distance, which setDistance adds afterwards.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The complaint form as JSON, encrypted before upload. Keys (all string values; a null value is
 * left out): token_id (guests only), user_name, city, state, assembly_name, district,
 * incidence_type_id, incidence_type_name, lat, long (saved location), manual_location,
 * description, address, gps_lat, gps_long (fix at submission), device_id, status, distance.
 */
public class ComplaintRequest implements Serializable {

    @Expose
    @SerializedName("token_id")
    private String tokenId;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("assembly_name")
    private String assemblyName;
    @Expose
    @SerializedName("district")
    private String district;
    @Expose
    @SerializedName("incidence_type_id")
    private String incidenceTypeId;
    @Expose
    @SerializedName("incidence_type_name")
    private String incidenceTypeName;
    @Expose
    @SerializedName("lat")
    private String latitude;
    /**
     * The field is called longitude because the JSON key "long" is a Java keyword and cannot be a
     * field name.
     */
    @Expose
    @SerializedName("long")
    private String longitude;
    @Expose
    @SerializedName("manual_location")
    private String manualLocation;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("gps_lat")
    private String gpsLatitude;
    @Expose
    @SerializedName("gps_long")
    private String gpsLongitude;
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * No constructor sets distance, so it stays null, and is absent from the JSON, until
     * setDistance is called.
     */
    @Expose
    @SerializedName("distance")
    private String distance;

    /**
     * A signed-in user's complaint, with no token_id.
     */
    public ComplaintRequest(String userName, String city, String state, String assemblyName, String district,
                            String incidenceTypeId, String incidenceTypeName, String latitude, String longitude,
                            String manualLocation, String description, String address, String gpsLatitude,
                            String gpsLongitude, String deviceId, String status) {
        // Delegates to the guest constructor with the arguments in the same order after tokenId.
        // The many adjacent String parameters compile in any order, so keep both lists in step
        // when adding a field.
        this(null, userName, city, state, assemblyName, district, incidenceTypeId, incidenceTypeName, latitude,
                longitude, manualLocation, description, address, gpsLatitude, gpsLongitude, deviceId, status);
    }

    /**
     * A guest's complaint; tokenId is the push token.
     */
    public ComplaintRequest(String tokenId, String userName, String city, String state, String assemblyName,
                            String district, String incidenceTypeId, String incidenceTypeName, String latitude,
                            String longitude, String manualLocation, String description, String address,
                            String gpsLatitude, String gpsLongitude, String deviceId, String status) {
        // Arguments are stored as given, with no check or trimming. An empty string is sent as an
        // empty value, while null leaves the key out.
        this.tokenId = tokenId;
        this.userName = userName;
        this.city = city;
        this.state = state;
        this.assemblyName = assemblyName;
        this.district = district;
        this.incidenceTypeId = incidenceTypeId;
        this.incidenceTypeName = incidenceTypeName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.manualLocation = manualLocation;
        this.description = description;
        this.address = address;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.deviceId = deviceId;
        this.status = status;
    }

    /**
     * Distance between the saved location and the fix at submission, e.g. "850 meters".
     */
    public void setDistance(String distance) {
        // Call this before the request is serialized; a later call does not change JSON that was
        // already built.
        this.distance = distance;
    }
}
