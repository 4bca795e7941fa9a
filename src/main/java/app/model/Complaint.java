/*
 * Gson-mapped complaint record in which each field is bound to a JSON key through SerializedName
 * and Expose, and Serializable lets a whole complaint be written with Java serialization. Most
 * fields only have getters. Feedback and file type are the only values with setters, so they are
 * the only ones callers can change after parsing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Complaint implements Serializable {

    @Expose
    @SerializedName("complaint_id")
    private Integer complaintId;

    @Expose
    @SerializedName("complaint_state_name")
    private String complaintStateName;

    @Expose
    @SerializedName("complaint_district_name")
    private String complaintDistrictName;

    @Expose
    @SerializedName("complaint_offence_type")
    private String complaintOffenceType;

    @Expose
    @SerializedName("complaint_text")
    private String complaintText;

    @Expose
    @SerializedName("complaint_upload_file")
    private String complaintUploadFile;

    /**
     * Times are kept as the raw JSON strings, so any parsing or formatting is up to the caller.
     */
    @Expose
    @SerializedName("complaint_upload_time")
    private String complaintUploadTime;

    @Expose
    @SerializedName("complaint_file_thumbnail")
    private String complaintFileThumbnail;

    /**
     * Boxed Integer so that a missing key stays null instead of 0. Unboxing it into an int without
     * a null check would throw.
     */
    @Expose
    @SerializedName("file_type")
    private Integer fileType;

    @Expose
    @SerializedName("gps_location")
    private String gpsLocation;

    /**
     * Also boxed, so a complaint without feedback reads as null, which callers can tell apart from
     * a stored 0.
     */
    @Expose
    @SerializedName("complaint_feedback")
    private Integer complaintFeedback;

    @Expose
    @SerializedName("complaint_last_reply")
    private String complaintLastReply;


    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON holds: a String, a Double, a
     * map, a list or null. Callers must check the runtime type before using it.
     */
    @Expose
    @SerializedName("complaint_ro_reply")
    private Object complaintRoReply;


    @Expose
    @SerializedName("complaint_reply_by")
    private String complaintReplyBy;


    @Expose
    @SerializedName("complaint_status")
    private String complaintStatus;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public String getComplaintDistrictName() {
        return complaintDistrictName;
    }

    public Integer getComplaintFeedback() {
        return complaintFeedback;
    }

    public String getComplaintFileThumbnail() {
        return complaintFileThumbnail;
    }

    public Integer getComplaintId() {
        return complaintId;
    }

    public String getComplaintLastReply() {
        return complaintLastReply;
    }

    public String getComplaintOffenceType() {
        return complaintOffenceType;
    }

    public String getComplaintReplyBy() {
        return complaintReplyBy;
    }

    public Object getComplaintRoReply() {
        return complaintRoReply;
    }

    public String getComplaintStateName() {
        return complaintStateName;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getComplaintText() {
        return complaintText;
    }

    public String getComplaintUploadFile() {
        return complaintUploadFile;
    }

    public String getComplaintUploadTime() {
        return complaintUploadTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getFileType() {
        return fileType;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public void setComplaintFeedback(Integer complaintFeedback) {
        this.complaintFeedback = complaintFeedback;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }
}
