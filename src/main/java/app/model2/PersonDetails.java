/*
 * Gson model for a person's contact and address fields, all private Strings with getters only, so
 * nothing in this class sets them and deserialization fills them. @Expose matters only for a Gson
 * built to exclude unannotated fields.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonDetails implements Serializable {

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Kept as a String so leading zeros survive; an absent key leaves it null.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("ac")
    @Expose
    private String ac;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("district")
    @Expose
    private String district;

    public String getAc() {
        return ac;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }
}
