package pending;

/**
 * A complaint kept on the device until the server takes it: a row that ComplaintDao returns.
 * Those rows are app.model2.DeviceProfile objects whose fields hold the complaint columns under
 * other names (see ComplaintDao), so the status list reads them through the names below.
 */
public interface PendingComplaint {

    /** Column Status: "In progress" or "Failed". */
    String getFirstName();

    /** Column UPLOAD_TIME, "yyyy-MM-dd HH:mm:ss". */
    String getOsVersion();

    /** Column SUBJECT, the incident type. */
    String getLandmark();

    /** Column gps_location, the address text. */
    String getPhone();

    /** Column COM_DESCRIPTION. */
    String getBrand();

    default String getStatus() {
        return getFirstName();
    }

    // Date and time are both read from the full upload time, as for a server Complaint.
    default String getDate() {
        return getOsVersion();
    }

    default String getTime() {
        return getOsVersion();
    }

    default String getOffenceType() {
        return getLandmark();
    }

    default String getLocation() {
        return getPhone();
    }

    default String getDescription() {
        return getBrand();
    }
}
