/*
 * Stores and loads ShotData rows in the SM_SHOT table through a database handle that open sets and
 * close releases. open must run before insertShot, getShotsBySensor or deleteShots, because those
 * methods use the handle directly. Each record's date and its two lists pass through ShotConverter
 * to and from text columns, and cursorToShot reads them back by position.
 */
package quality.tool.sensor.apps.labs.shots.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quality.tool.sensor.apps.labs.shots.model.ShotData;

public class ShotDataSource {

    private static final String TAG = "ShotDataSource";

    private SQLiteDatabase database;
    private ShotDbHelper dbHelper;
    /**
     * Order matters: cursorToShot reads these columns by index, 0 to 4.
     */
    private String[] columns = {
            ShotDbHelper.COLUMN_SHOT_ID_PK,
            ShotDbHelper.COLUMN_SENSOR_ID,
            ShotDbHelper.COLUMN_DATE,
            ShotDbHelper.COLUMN_DATA_NAME,
            ShotDbHelper.COLUMN_DATA_VALUE
    };

    public ShotDataSource(Context context) {
        dbHelper = new ShotDbHelper(context);
    }

    private ShotData cursorToShot(Cursor cursor) {
        ShotData shot = new ShotData();
        shot.setId(cursor.getInt(0));
        shot.setSensorId(cursor.getInt(1));
        shot.setDate(ShotConverter.parseDate(cursor.getString(2)));
        shot.setDataNames(ShotConverter.parseList(cursor.getString(3)));
        shot.setDataValues(ShotConverter.parseList(cursor.getString(4)));
        return shot;
    }

    public long insertShot(ShotData shot) {
        ContentValues values = new ContentValues();
        values.put(ShotDbHelper.COLUMN_SENSOR_ID, shot.getSensorId());
        values.put(ShotDbHelper.COLUMN_DATE, ShotConverter.formatDate(shot.getDate()));
        values.put(ShotDbHelper.COLUMN_DATA_NAME, ShotConverter.formatList(shot.getDataNames()));
        values.put(ShotDbHelper.COLUMN_DATA_VALUE, ShotConverter.formatList(shot.getDataValues()));
        try {
            // Returns the new row id; SQLiteDatabase.insert reports other failures by returning -1
            // itself.
            long insertId = database.insert(ShotDbHelper.TABLE_SHOT, null, values);
            return insertId;
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, "cannot insert shot in DB");
        }
        return -1;
    }

    public List getShotsBySensor(int type) {
        List shots = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        if (type != -1) { // '-1' return all shots
            selection = ShotDbHelper.COLUMN_SENSOR_ID + " = ?";
            selectionArgs = new String[]{String.valueOf(type)};
        }

        // Sorts on the date column, which is TEXT, so rows come back in descending order of the
        // stored date strings.
        Cursor cursor = database.query(ShotDbHelper.TABLE_SHOT, columns, selection, selectionArgs, null, null, "SM_SENSOR_DATE DESC");
        // For an empty result isAfterLast is already true, so the loop does not run and an empty
        // list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShotData shot = cursorToShot(cursor);
            shots.add(shot);
            cursor.moveToNext();
        }
        cursor.close();
        return shots;
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper's open database, so open must be called again before further use.
        dbHelper.close();
    }

    /**
     * Each element is turned into text with String.valueOf, so any element type works as long as
     * it prints as the row id.
     */
    public void deleteShots(ArrayList ids) {
        // one placeholder per id, so that every id is bound separately
        String[] whereArgs = new String[ids.size()];
        for (int i = 0; i < whereArgs.length; i++) {
            whereArgs[i] = String.valueOf(ids.get(i));
        }
        // For ids 4 and 9 this gives "?, ?", so the clause is SM_SHOT_ID_PK IN (?, ?) with the
        // arguments "4" and "9".
        String placeholders = TextUtils.join(", ", Collections.nCopies(whereArgs.length, "?"));
        try {
            database.delete(ShotDbHelper.TABLE_SHOT, ShotDbHelper.COLUMN_SHOT_ID_PK + " IN (" + placeholders + ")", whereArgs);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, "delete error");
        }
    }
}
