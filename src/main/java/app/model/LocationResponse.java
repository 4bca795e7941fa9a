/*
 * Gson envelope for a location lookup reply carrying a success flag, a message, an error code and
 * the "location_details" object.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationResponse implements Serializable {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    public JsonObject getLocationDetails() {
        return locationDetails;
    }

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Kept as a raw Gson JsonObject, so callers read whatever keys the reply contains without a
     * fixed class. It is null if the key is absent.
     */
    @Expose
    @SerializedName("location_details")
    private JsonObject locationDetails;




    public String getErrorCode() {
        return errorCode;
    }


    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }
}
