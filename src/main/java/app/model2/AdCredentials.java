/*
 * Gson-mapped holder for two strings read from the JSON keys adId and adKey.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdCredentials implements Serializable {

    @SerializedName("adId")
    public String adId;

    @SerializedName("adKey")
    public String adKey;
}
