/*
 * Checks Database's location table in one pass: it starts empty, two inserts are read back in
 * order as a JSON array string with deviceid, ctime, latitude and longitude fields, and after
 * deleteAllLocations it is empty again with getJSONData giving "[]".
 */
package com.lanleto.attendancetaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanleto.attendancetaker.Model.Database;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void storesLocationsUntilDeleted() throws Exception {
        Database database = new Database(RuntimeEnvironment.getApplication());
        assertTrue(database.isTableEmpty());

        database.insertUserDetails("device-1", "2024-03-04 09:15:00", 12.9716, 77.5946);
        database.insertUserDetails("device-1", "2024-03-04 17:45:00", 13.0827, 80.2707);
        assertFalse(database.isTableEmpty());
        JSONArray rows = new JSONArray(database.getJSONData());
        assertEquals(2, rows.length());
        // Index 1 is the second insert, so this also checks that rows come back in insertion
        // order.
        assertEquals("device-1", rows.getJSONObject(1).getString("deviceid"));
        assertEquals("2024-03-04 17:45:00", rows.getJSONObject(1).getString("ctime"));
        // A delta of 0 requires the coordinates to come back from storage exactly.
        assertEquals(13.0827, rows.getJSONObject(1).getDouble("latitude"), 0);
        assertEquals(80.2707, rows.getJSONObject(1).getDouble("longitude"), 0);

        database.deleteAllLocations();
        assertTrue(database.isTableEmpty());
        assertEquals("[]", database.getJSONData());
    }
}
