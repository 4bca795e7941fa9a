/*
 * Gson envelope for a complaint list reply: a success flag plus the complaints under "data".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComplaintListResponse implements Serializable {
    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Starts as an empty list, so a reply without "data" yields an empty list rather than null. An
     * explicit JSON null still replaces it with null.
     */
    @Expose
    @SerializedName("data")
    private List<Complaint> complaints = new ArrayList<>();

    public List<Complaint> getComplaints() {
        return this.complaints;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
