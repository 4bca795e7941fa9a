package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Each name has its code under a separate JSON key. All fields stay null when absent, and
 * codes are kept as Strings.
 */
public class Location implements Serializable {

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("state_code")
    @Expose
    private String stateCode;

    @SerializedName("district")
    @Expose
    private String district;

    @SerializedName("district_code")
    @Expose
    private String districtCode;

    @SerializedName("assembly_name")
    @Expose
    private String assemblyName;

    @SerializedName("city")
    @Expose
    private String city;

    public String getAssemblyName() {
        return assemblyName;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getState() {
        return state;
    }

    public String getStateCode() {
        return stateCode;
    }
}
