/*
 * Reads and writes rows of the complaint table in the SQLite database obtained from
 * DatabaseHelper.getInstance, converting each row to and from a DeviceProfile. The constructor
 * takes the helper's shared database once. The read, insert and update methods fetch it again from
 * the helper if the field is null. The two list methods return rows with the highest id first, one
 * of them filtered by Status, and the count methods take the row count of a matching SELECT.
 * Delete and status update find rows by UPLOAD_TIME rather than by id, and insert leaves id to the
 * table.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model2.DeviceProfile;

import java.util.ArrayList;

/**
 * Stores DeviceProfile objects in the complaint table, each field in the column of its name. The
 * insert, both reads and the update and delete keys must all keep this same mapping.
 */
public class ComplaintDao {
    private DatabaseHelper dbHelper;
    private Context context;
    /**
     * Comes from the helper's static database, so ComplaintDao instances share one open connection
     * once the helper exists. Methods that check it for null re-read it from the helper.
     */
    private SQLiteDatabase database;
    /**
     * Shared by getAllComplaints and getComplaintsByStatus, each of which resets it before
     * querying. The delete and count methods use their own local cursors instead.
     */
    private Cursor cursor;
    /**
     * Column names used as query text and ContentValues keys below; each must match a column of
     * the complaint table, which reads and writes look up by name.
     */
    private String idColumn = "id";
    private String distColumn = "DIST";
    private String stateNameColumn = "STATE_NAME";
    private String mobileNoColumn = "MobileNo";
    private String nameColumn = "NAME";
    private String descriptionColumn = "COM_DESCRIPTION";
    private String subjectColumn = "SUBJECT";
    private String emailColumn = "EMAIL_ID";
    private String fileUploadColumn = "FILE_UPLOAD";
    private String fileUploadResponseColumn = "FILE_UPLOAD_RESPONCE";
    private String uploadTimeColumn = "UPLOAD_TIME";
    private String latColumn = "LAT";
    private String lngColumn = "LNG";
    private String statusColumn = "Status";
    private String filePathColumn = "FILE_PATH";
    private String landmarkColumn= "Landmark";
    private String createdDateColumn= "created_date";
    private String gpsLocationColumn="gps_location";

    /**
     * The first getInstance call in the process may copy the database file from assets and open
     * it, so constructing this can do file I/O on the calling thread.
     */
    public ComplaintDao(Context context) {
        this.context = context;
        this.dbHelper = DatabaseHelper.getInstance(this.context, "eNetradb");
        this.database = this.dbHelper.getDatabase();
        this.cursor = null;
    }

    /**
     * Deletes every row whose UPLOAD_TIME equals the text of complaint.getUploadTime() from
     * String.valueOf. A null upload time becomes the text "null" and matches only rows holding
     * that text.
     */
    public void deleteComplaint(DeviceProfile complaint){

        String query = "DELETE FROM complaint WHERE " + uploadTimeColumn + "=?";
        Cursor  cursor = database.rawQuery(query, new String[]{String.valueOf(complaint.getUploadTime())});
        // rawQuery only prepares the statement, and SQLite runs it when the cursor is first read.
        // Taking the row count here is what makes the DELETE execute.
        cursor.getCount();
        cursor.close();

    }
    /**
     * Builds one DeviceProfile per row from every mapped column, highest id first. An empty table
     * gives an empty list. An exception before the list is created, such as a missing table
     * failing in rawQuery, gives null, and one during the loop gives the rows read so far.
     */
    public ArrayList<DeviceProfile> getAllComplaints() {

        String query = "SELECT  * FROM complaint ORDER BY " + idColumn + " DESC";
        cursor = null;
        ArrayList<DeviceProfile> complaints=null;
        try {

            // Re-reads the helper's shared database if this field is still null.
            if (database == null) {
                database = this.dbHelper.getDatabase();
            }

            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                complaints = new ArrayList<>();
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DeviceProfile complaint = new DeviceProfile();
                    // Each column is found by name with getColumnIndex, so the column order of
                    // SELECT * does not matter.
                    complaint.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    complaint.setFileUpload(cursor.getString(cursor.getColumnIndex(fileUploadColumn)));
                    complaint.setFileUploadResponse(cursor.getString(cursor.getColumnIndex(fileUploadResponseColumn)));
                    complaint.setMobileNo(cursor.getString(cursor.getColumnIndex(mobileNoColumn)));
                    complaint.setStateName(cursor.getString(cursor.getColumnIndex(stateNameColumn)));
                    complaint.setDistrict(cursor.getString(cursor.getColumnIndex(distColumn)));
                    complaint.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                    complaint.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    complaint.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
                    complaint.setEmailId(cursor.getString(cursor.getColumnIndex(emailColumn)));
                    complaint.setLatitude(cursor.getString(cursor.getColumnIndex(latColumn)));
                    complaint.setLongitude(cursor.getString(cursor.getColumnIndex(lngColumn)));
                    complaint.setUploadTime(cursor.getString(cursor.getColumnIndex(uploadTimeColumn)));
                    complaint.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                    complaint.setStatus(cursor.getString(cursor.getColumnIndex(statusColumn)));
                    complaint.setLandmark(cursor.getString(cursor.getColumnIndex(landmarkColumn)));
                    complaint.setCreatedDate(cursor.getString(cursor.getColumnIndex(createdDateColumn)));
                    complaint.setGpsLocation(cursor.getString(cursor.getColumnIndex(gpsLocationColumn)));
                    complaints.add(complaint);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return complaints;
    }

    /**
     * Uses the same row mapping as getAllComplaints, limited to rows whose Status equals status.
     * The status is bound as a parameter rather than placed in the SQL text, and a null status
     * becomes the text "null" through String.valueOf.
     */
    public ArrayList<DeviceProfile> getComplaintsByStatus(String status) {

        String query = "SELECT  * FROM complaint WHERE " + statusColumn + "=? ORDER BY "+idColumn+" DESC";
        cursor = null;
        ArrayList<DeviceProfile> complaints=null;
        try {

            if (database == null) {
                database = this.dbHelper.getDatabase();
            }

            cursor = database.rawQuery(query, new String[]{String.valueOf(status)});

            if (cursor != null) {
                complaints = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DeviceProfile complaint = new DeviceProfile();
                    complaint.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    complaint.setFileUpload(cursor.getString(cursor.getColumnIndex(fileUploadColumn)));
                    complaint.setFileUploadResponse(cursor.getString(cursor.getColumnIndex(fileUploadResponseColumn)));
                    complaint.setMobileNo(cursor.getString(cursor.getColumnIndex(mobileNoColumn)));
                    complaint.setStateName(cursor.getString(cursor.getColumnIndex(stateNameColumn)));
                    complaint.setDistrict(cursor.getString(cursor.getColumnIndex(distColumn)));
                    complaint.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                    complaint.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    complaint.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
                    complaint.setEmailId(cursor.getString(cursor.getColumnIndex(emailColumn)));
                    complaint.setLatitude(cursor.getString(cursor.getColumnIndex(latColumn)));
                    complaint.setLongitude(cursor.getString(cursor.getColumnIndex(lngColumn)));
                    complaint.setUploadTime(cursor.getString(cursor.getColumnIndex(uploadTimeColumn)));
                    complaint.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                    complaint.setStatus(cursor.getString(cursor.getColumnIndex(statusColumn)));
                    complaint.setLandmark(cursor.getString(cursor.getColumnIndex(landmarkColumn)));
                    complaint.setCreatedDate(cursor.getString(cursor.getColumnIndex(createdDateColumn)));
                    complaint.setGpsLocation(cursor.getString(cursor.getColumnIndex(gpsLocationColumn)));
                    complaints.add(complaint);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return complaints;
    }

    /**
     * Counts rows by running SELECT * and taking the cursor's row count. Unlike the list methods,
     * it neither re-reads a null database field nor catches exceptions, so a failing query throws
     * to the caller.
     */
    public int getComplaintCount() {
        String query = "SELECT  * FROM complaint";
        Cursor  cursor = database.rawQuery(query, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * Same as getComplaintCount but only for rows whose Status equals status. For example, with
     * three rows at status A and two at B, passing A returns 3.
     */
    public int getCountByStatus(String status) {
        String query = "SELECT  * FROM complaint WHERE "+ statusColumn +"=?";
        Cursor  cursor = database.rawQuery(query, new String[]{String.valueOf(status)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * Writes every mapped field except id, so the id value comes from the table itself. insert
     * returns the new row id or -1, and this collapses the result to 1 or -1; for example, row id
     * 42 returns 1. An exception also returns -1, without logging.
     */
    public int insertComplaint(DeviceProfile complaint) {
        long status = -1;
        try {
            ContentValues values=new ContentValues();
            values.put(this.fileUploadColumn,complaint.getFileUpload());
            values.put(this.fileUploadResponseColumn,complaint.getFileUploadResponse());
            values.put(this.mobileNoColumn,complaint.getMobileNo());
            values.put(this.stateNameColumn,complaint.getStateName());
            values.put(this.distColumn,complaint.getDistrict());
            values.put(this.subjectColumn,complaint.getSubject());
            values.put(this.descriptionColumn,complaint.getDescription());
            values.put(this.nameColumn,complaint.getName());
            values.put(this.emailColumn,complaint.getEmailId());
            values.put(this.latColumn,complaint.getLatitude());
            values.put(this.lngColumn,complaint.getLongitude());
            values.put(this.uploadTimeColumn,complaint.getUploadTime());
            values.put(this.filePathColumn,complaint.getFilePath());
            values.put(this.statusColumn,complaint.getStatus());
            values.put(this.landmarkColumn,complaint.getLandmark());
            values.put(this.createdDateColumn,complaint.getCreatedDate());
            values.put(this.gpsLocationColumn,complaint.getGpsLocation());

            if (database == null) {
                database = this.dbHelper.getDatabase();
            }
            status = database.insert("complaint", null, values);


        } catch (Exception exception) {
        }
        return status == -1 ? -1 : 1;
    }

    /**
     * Only the Status column changes, for every row whose UPLOAD_TIME equals getUploadTime. update
     * reports the number of rows changed, so a key that matches nothing yields 0 and still returns
     * 1. -1 comes only from an exception.
     */
    public int updateComplaintStatus(DeviceProfile complaint) {
        long status = -1;
        try {

            ContentValues updatedValues = new ContentValues();
            // Concatenating with an empty string turns a null status into the text "null" rather
            // than a SQL NULL.
            updatedValues.put(this.statusColumn, "" + complaint.getStatus());


            if (database == null) {
                database = this.dbHelper.getDatabase();
            }

            status=database.update("complaint", updatedValues, uploadTimeColumn + " = ?", new String[]{String.valueOf(complaint.getUploadTime())});

        } catch (Exception exception) {
        }
        return status == -1 ? -1 : 1;
    }

}
