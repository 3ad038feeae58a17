/*
 * Keeps a local SQLite log of device location fixes and hands them out as a JSON array. Rows are
 * appended one at a time with insertUserDetails, read back in full by getJSONData, and cleared
 * with deleteAllLocations, while isTableEmpty lets a caller check for stored rows first. Each
 * method opens its own connection through the helper, and the insert and delete close it again
 * when done.
 */
package com.lanleto.attendancetaker.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Database extends SQLiteOpenHelper {
    private static final String DB_NAME = "UsersLocation";
    private static final String TABLE_Users = "locationDetails";
    /**
     * Raising this number makes onUpgrade run, which drops the table and every stored row before
     * recreating it empty.
     */
    private static final int DB_VERSION = 9;

    public Database(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All four columns are declared TEXT, so coordinates put in as doubles are kept as text
        // and converted back by getDouble when read.
        String query = "CREATE TABLE " + TABLE_Users + "(deviceid TEXT,ctime TEXT,latitude TEXT,longitude TEXT)";
        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +TABLE_Users);
        onCreate(sqLiteDatabase);
    }


    public void insertUserDetails(String deviceid,String ctime, double latitude, double longitude) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("deviceid", deviceid);
        // ctime is stored exactly as given, so its format is whatever the caller passes.
        values.put("ctime", ctime);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        db.insert(TABLE_Users, null, values);
        db.close();
    }

    public String getJSONData() throws JSONException {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT deviceid, ctime, latitude, longitude FROM " +TABLE_Users,null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and the result is "[]".
        cursor.moveToFirst();

        JSONArray result = new JSONArray();
        int i=0;
        while(!cursor.isAfterLast()){
            JSONObject json = new JSONObject();
            try {
                json.put("deviceid",cursor.getString(cursor.getColumnIndex("deviceid")));
                json.put("ctime",cursor.getString(cursor.getColumnIndex("ctime")));
                json.put("latitude",cursor.getDouble(cursor.getColumnIndex("latitude")));
                json.put("longitude",cursor.getDouble(cursor.getColumnIndex("longitude")));
                cursor.moveToNext();
                // Each row goes in at index i, so array order follows the cursor's row order; two
                // rows, for example, give [{...},{...}] at indices 0 and 1.
                result.put(i,json);
                i++;
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        cursor.close();
        return result.toString();
    }

    public void deleteAllLocations() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Users, null, null);
        db.close();
    }

    public boolean isTableEmpty() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Users,null);
        cursor.moveToFirst();
        // A count of zero means no rows; the cursor's position does not change getCount.
        boolean empty = cursor != null && cursor.getCount() == 0;
        cursor.close();
        return empty;
    }

}
