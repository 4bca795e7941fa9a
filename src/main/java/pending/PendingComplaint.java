package pending;

/**
 * A complaint kept on the device until the server takes it: a row that ComplaintDao returns as an
 * app.model2.DeviceProfile. The status list reads it through the names below.
 */
public interface PendingComplaint {

    /** Column Status: "In progress" or "Failed". */
    String getStatus();

    /** Column UPLOAD_TIME, "yyyy-MM-dd HH:mm:ss". */
    String getUploadTime();

    /** Column SUBJECT, the incident type. */
    String getSubject();

    /** Column gps_location, the address text. */
    String getGpsLocation();

    /** Column COM_DESCRIPTION. */
    String getDescription();

    // Date and time are both read from the full upload time, as for a server Complaint.
    default String getDate() {
        return getUploadTime();
    }

    default String getTime() {
        return getUploadTime();
    }

    default String getOffenceType() {
        return getSubject();
    }

    default String getLocation() {
        return getGpsLocation();
    }
}
