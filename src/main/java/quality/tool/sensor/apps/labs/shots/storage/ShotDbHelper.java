/*
 * Defines the shots database file and its single SM_SHOT table, whose column names ShotDataSource
 * uses for every query. SQLiteOpenHelper calls onCreate when the database file is first opened,
 * and calls onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
package quality.tool.sensor.apps.labs.shots.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShotDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "shotsDB";

    public static final String TABLE_SHOT = "SM_SHOT";

    public static final String COLUMN_SHOT_ID_PK = "SM_SHOT_ID_PK";
    public static final String COLUMN_SENSOR_ID = "SM_SENSOR_ID";
    public static final String COLUMN_DATE = "SM_SENSOR_DATE";
    public static final String COLUMN_DATA_NAME = "SM_SENSOR_DATA_NAME";
    public static final String COLUMN_DATA_VALUE = "SM_SENSOR_DATA_VALUE";

    public ShotDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dates and both lists are stored as TEXT. AUTOINCREMENT keeps SQLite from reusing the ids
        // of deleted rows.
        String create = "CREATE TABLE " + TABLE_SHOT + "("
                + COLUMN_SHOT_ID_PK + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_SENSOR_ID + " INTEGER, "
                + COLUMN_DATE + " TEXT, "
                + COLUMN_DATA_NAME + " TEXT, "
                + COLUMN_DATA_VALUE + " TEXT)";
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so every stored shot is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOT);
        onCreate(db);
    }

}
