/*
 * Holds one mutable record of details as plain fields with getters and setters, and implements
 * Serializable and PendingComplaint. All values except id are Strings, including coordinates,
 * dates and the mobile number. Because no serialVersionUID is declared, Java derives one from the
 * class shape. Adding, removing or retyping a field therefore makes earlier serialized copies fail
 * to read back.
 */
package app.model2;

import java.io.Serializable;

import pending.PendingComplaint;

public class DeviceProfile implements Serializable, PendingComplaint {

    private String name;
    /**
     * Like createdDate, held as free text; any date format is whatever the caller set.
     */
    private String uploadTime;
    private String description;
    private String filePath;

    /**
     * Kept as text rather than a number, so no range or format is enforced. gpsLocation is stored
     * separately, and nothing here keeps the two in step.
     */
    private String latitude;
    private String emailId;

    private String longitude;

    private String status;
    private String landmark;

    /**
     * id is a primitive, so an unset id reads as 0 rather than null. Every String field here
     * stays null until its setter runs.
     */
    private int id;
    private String createdDate;
    private String gpsLocation;

    private String district;
    /**
     * filePath, fileUpload and fileUploadResponse are independent strings; setting one leaves the
     * others unchanged.
     */
    private String fileUpload;
    private String fileUploadResponse;
    /**
     * A String, so leading zeros and a plus sign survive exactly as given.
     */
    private String mobileNo;
    private String stateName;

    private String subject;

    public String getDescription() {
        return description;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDistrict() {
        return district;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUpload() {
        return fileUpload;
    }

    public String getFileUploadResponse() {
        return fileUploadResponse;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getStateName() {
        return stateName;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    /**
     * Every setter replaces its field outright, with no parsing or checks, and accepts null.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUpload(String fileUpload) {
        this.fileUpload = fileUpload;
    }

    public void setFileUploadResponse(String fileUploadResponse) {
        this.fileUploadResponse = fileUploadResponse;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setId(int id) {
        this.id = id;
    }
}
