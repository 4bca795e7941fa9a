/*
 * Gson-mapped holder for data and its signature, under keys data and sig, plus unique_id and
 * advKey.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignedPayload implements Serializable {

    @SerializedName("data")
    public String data;

    @SerializedName("sig")
    public String signature;

    @SerializedName("unique_id")
    public String unique_id;

    @SerializedName("advKey")
    public String advKey;

    /**
     * Leaves unique_id and advKey null; the no-argument constructor leaves all four null.
     */
    public SignedPayload(String data, String signature) {
        this.data = data;
        this.signature = signature;
    }

    public SignedPayload() {}
}
