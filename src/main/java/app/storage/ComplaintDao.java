package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model2.DeviceProfile;

import java.util.ArrayList;

/**
 * Stores DeviceProfile objects in the complaint table. Each DeviceProfile field carries a
 * complaint column under an unrelated name: for example, getOsVersion holds UPLOAD_TIME and
 * getFirstName holds Status. The insert, both reads and the update and delete keys must all keep
 * this same mapping.
 */
public class ComplaintDao {
    private DatabaseHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;
    private Cursor cursor;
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

    public ComplaintDao(Context context) {
        this.context = context;
        // The helper is a process-wide singleton, so the name passed here only takes effect on the
        // first call anywhere in the process.
        this.dbHelper = DatabaseHelper.getInstance(this.context, "eNetradb");
        this.database = this.dbHelper.getDatabase();
        this.cursor = null;
    }

    /**
     * Rows are matched by UPLOAD_TIME, not by id, so every row sharing that upload time is
     * removed. A null value is bound as the text "null".
     */
    public void deleteComplaint(DeviceProfile complaint){

        String query = "DELETE FROM complaint WHERE " + uploadTimeColumn + "=?";
        // rawQuery does not run the statement until the cursor is stepped, and getCount is what
        // makes the DELETE execute.
        Cursor  cursor = database.rawQuery(query, new String[]{String.valueOf(complaint.getOsVersion())});
        cursor.getCount();
        cursor.close();

    }
    /**
     * Returns rows newest first by id. It gives an empty list when the table has no rows, and null
     * when the query throws before the list is created.
     */
    public ArrayList<DeviceProfile> getAllComplaints() {

        String query = "SELECT  * FROM complaint ORDER BY " + idColumn + " DESC";
        cursor = null;
        ArrayList<DeviceProfile> complaints=null;
        try {

            if (database == null) {
                database = this.dbHelper.getDatabase();
            }

            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                complaints = new ArrayList<>();
                // On an empty result, isAfterLast is already true after moveToFirst, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DeviceProfile complaint = new DeviceProfile();
                    // The row id is stored through setAge.
                    complaint.setAge(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    complaint.setCity(cursor.getString(cursor.getColumnIndex(fileUploadColumn)));
                    complaint.setState(cursor.getString(cursor.getColumnIndex(fileUploadResponseColumn)));
                    complaint.setCountry(cursor.getString(cursor.getColumnIndex(mobileNoColumn)));
                    complaint.setZipCode(cursor.getString(cursor.getColumnIndex(stateNameColumn)));
                    complaint.setStreet(cursor.getString(cursor.getColumnIndex(distColumn)));
                    complaint.setLandmark(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                    complaint.setBrand(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    complaint.setModel(cursor.getString(cursor.getColumnIndex(nameColumn)));
                    complaint.setImei(cursor.getString(cursor.getColumnIndex(emailColumn)));
                    complaint.setDeviceId(cursor.getString(cursor.getColumnIndex(latColumn)));
                    complaint.setAppVersion(cursor.getString(cursor.getColumnIndex(lngColumn)));
                    complaint.setOsVersion(cursor.getString(cursor.getColumnIndex(uploadTimeColumn)));
                    complaint.setLanguage(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                    complaint.setFirstName(cursor.getString(cursor.getColumnIndex(statusColumn)));
                    complaint.setLastName(cursor.getString(cursor.getColumnIndex(landmarkColumn)));
                    complaint.setEmail(cursor.getString(cursor.getColumnIndex(createdDateColumn)));
                    complaint.setPhone(cursor.getString(cursor.getColumnIndex(gpsLocationColumn)));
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
     * Uses the same row mapping and the same null and empty behaviour as getAllComplaints, limited
     * to rows whose Status equals the argument.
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
                    complaint.setAge(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    complaint.setCity(cursor.getString(cursor.getColumnIndex(fileUploadColumn)));
                    complaint.setState(cursor.getString(cursor.getColumnIndex(fileUploadResponseColumn)));
                    complaint.setCountry(cursor.getString(cursor.getColumnIndex(mobileNoColumn)));
                    complaint.setZipCode(cursor.getString(cursor.getColumnIndex(stateNameColumn)));
                    complaint.setStreet(cursor.getString(cursor.getColumnIndex(distColumn)));
                    complaint.setLandmark(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                    complaint.setBrand(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    complaint.setModel(cursor.getString(cursor.getColumnIndex(nameColumn)));
                    complaint.setImei(cursor.getString(cursor.getColumnIndex(emailColumn)));
                    complaint.setDeviceId(cursor.getString(cursor.getColumnIndex(latColumn)));
                    complaint.setAppVersion(cursor.getString(cursor.getColumnIndex(lngColumn)));
                    complaint.setOsVersion(cursor.getString(cursor.getColumnIndex(uploadTimeColumn)));
                    complaint.setLanguage(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                    complaint.setFirstName(cursor.getString(cursor.getColumnIndex(statusColumn)));
                    complaint.setLastName(cursor.getString(cursor.getColumnIndex(landmarkColumn)));
                    complaint.setEmail(cursor.getString(cursor.getColumnIndex(createdDateColumn)));
                    complaint.setPhone(cursor.getString(cursor.getColumnIndex(gpsLocationColumn)));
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
     * Counts by loading every row into a cursor rather than running a COUNT query.
     */
    public int getComplaintCount() {
        String query = "SELECT  * FROM complaint";
        Cursor  cursor = database.rawQuery(query, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public int getCountByStatus(String status) {
        String query = "SELECT  * FROM complaint WHERE "+ statusColumn +"=?";
        Cursor  cursor = database.rawQuery(query, new String[]{String.valueOf(status)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * Returns 1 when a row was inserted and -1 when the insert failed or threw; the new row id is
     * not returned. No id is put, so the table assigns it.
     */
    public int insertComplaint(DeviceProfile complaint) {
        long status = -1;
        try {
            ContentValues values=new ContentValues();
            values.put(this.fileUploadColumn,complaint.getCity());
            values.put(this.fileUploadResponseColumn,complaint.getState());
            values.put(this.mobileNoColumn,complaint.getCountry());
            values.put(this.stateNameColumn,complaint.getZipCode());
            values.put(this.distColumn,complaint.getStreet());
            values.put(this.subjectColumn,complaint.getLandmark());
            values.put(this.descriptionColumn,complaint.getBrand());
            values.put(this.nameColumn,complaint.getModel());
            values.put(this.emailColumn,complaint.getImei());
            values.put(this.latColumn,complaint.getDeviceId());
            values.put(this.lngColumn,complaint.getAppVersion());
            values.put(this.uploadTimeColumn,complaint.getOsVersion());
            values.put(this.filePathColumn,complaint.getLanguage());
            values.put(this.statusColumn,complaint.getFirstName());
            values.put(this.landmarkColumn,complaint.getLastName());
            values.put(this.createdDateColumn,complaint.getEmail());
            values.put(this.gpsLocationColumn,complaint.getPhone());

            if (database == null) {
                database = this.dbHelper.getDatabase();
            }
            status = database.insert("complaint", null, values);


        } catch (Exception exception) {
        }
        return status == -1 ? -1 : 1;
    }

    /**
     * Only the Status column changes, for every row whose UPLOAD_TIME equals getOsVersion. update
     * reports the number of rows changed, so a key that matches nothing yields 0 and still returns
     * 1. -1 comes only from an exception.
     */
    public int updateComplaintStatus(DeviceProfile complaint) {
        long status = -1;
        try {

            ContentValues updatedValues = new ContentValues();
            // Concatenation turns a null status into the text "null".
            updatedValues.put(this.statusColumn, "" + complaint.getFirstName());


            if (database == null) {
                database = this.dbHelper.getDatabase();
            }

            status=database.update("complaint", updatedValues, uploadTimeColumn + " = ?", new String[]{String.valueOf(complaint.getOsVersion())});

        } catch (Exception exception) {
        }
        return status == -1 ? -1 : 1;
    }

}
