/*
 * Keeps one process-wide SQLiteOpenHelper and its writable database in static fields, both created
 * on the first getInstance call. Before opening, it copies a prebuilt database of the same name
 * from the app's assets into the app's database path if no file exists there yet. The tables
 * therefore come from that file, and onCreate adds none. The helper opens at version 2, and
 * onUpgrade adds one table only when upgrading from version 1.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by initializeDatabase and handed to every caller by getDatabase.
     */
    private static SQLiteDatabase database;
    private static DatabaseHelper dbHelper;
    private static String dataDirPrefix = "/data/data/";
    private static String databaseDirSuffix = "/databases/";
    /**
     * Overwritten by buildDatabaseFilePath with the last path it built.
     */
    private static String databasePath = "";
    private Context context;

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        Log.i("DatabaseHelper", "Create or Open Database : " + name);
    }

    /**
     * Checks the same path that SQLiteOpenHelper opens, so a file the helper created earlier also
     * counts as existing and is never replaced by the asset.
     */
    private static boolean databaseExists(Context context, String databaseName) {
        File dbFile = context.getDatabasePath(databaseName);
        boolean exists = dbFile.exists();

        return exists;
    }

    private static void copyDatabaseFromAssets(Context context, String databaseName) throws IOException {
        InputStream myInput = context.getAssets().open(databaseName);

        String outFileName = buildDatabaseFilePath(context, databaseName);
        // The copy goes where databaseExists and SQLiteOpenHelper look for it.
        File f = new File(outFileName).getParentFile();

        if (!f.exists()) {
            f.mkdirs();
        }

        Log.i("DatabaseHelper", "Copying local database into : " + outFileName);

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream. The last chunk may be shorter than the buffer,
        // so only length bytes are written.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

        Log.i("DatabaseHelper", "Database (" + databaseName + ") copied successfully!");
    }

    private static String buildDatabaseFilePath(Context context, String databaseName) {
        databasePath = context.getDatabasePath(databaseName).getPath();
        return databasePath;
    }

    public static final DatabaseHelper getInstance(Context ctx, String databaseName) {

        initializeDatabase(ctx, databaseName);

        return dbHelper;
    }

    private static void initializeDatabase(Context ctx, String databaseName) {

        // Runs only while no helper exists, so later calls return the first helper and ignore
        // their databaseName.
        if (dbHelper == null) {

            if (!databaseExists(ctx, databaseName)) {
                try {
                    copyDatabaseFromAssets(ctx, databaseName);
                } catch (Exception exception) {
                    Log.e("DatabaseHelper", "Database does not exists and there is no copy of database in asset directory");
                }
            }

            Log.i("DatabaseHelper", "Creating database instance ....");

            dbHelper = new DatabaseHelper(ctx, databaseName, null, 2);

            // Opening here runs onCreate for a new file, or onUpgrade when the file's stored
            // version is below 2.
            database = dbHelper.getWritableDatabase();

            Log.i("DatabaseHelper", "Database instance created!");
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Creates no tables, so the schema comes only from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("DatabaseHelper", "OnCreate :: Called ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("DatabaseHelper", "OnCreate :: Upgrade ");
        // Only a database at version 1 gets CandidateAffidavitDetailTable. IF NOT EXISTS lets the
        // statement succeed on a file that already has the table.
        if(oldVersion==1){
            String createAffidavitDetailTable = "CREATE TABLE IF NOT EXISTS CandidateAffidavitDetailTable" +
                    "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "nom_id INTEGER UNIQUE," +
                    "json_response TEXT," +
                    "status TEXT," +
                    "is_contesting TEXT," +
                    "election_type INTEGER DEFAULT 0," +
                    "election_id INTEGER DEFAULT 0" +
                    ")";
            db.execSQL(createAffidavitDetailTable);

        }
    }


}
