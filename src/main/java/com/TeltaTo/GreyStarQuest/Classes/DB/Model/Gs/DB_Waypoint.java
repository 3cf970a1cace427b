/*
 * Holds one map waypoint read from a database row: its book, parent, ordering and coordinates.
 * Only the coordinates have getters.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

public class DB_Waypoint extends _DBGenericClass {

    private int book;
    private int parent;
    private int order;
    private Double lat;
    private Double lon;

    public DB_Waypoint() { }

    public DB_Waypoint(Cursor cursor)
    {
        id = cursor.getInt(cursor.getColumnIndex("ID"));
        book = cursor.getInt(cursor.getColumnIndex("Book"));
        parent = cursor.getInt(cursor.getColumnIndex("Parent"));
        order = cursor.getInt(cursor.getColumnIndex("Ordering"));

        // getDouble returns a primitive that is boxed here, so the cursor constructor never leaves
        // these null; only the no-arg constructor does.
        lat = cursor.getDouble(cursor.getColumnIndex("Lat"));
        lon = cursor.getDouble(cursor.getColumnIndex("Lon"));
    }

    public Double getLat() {
        return this.lat;
    }
    public Double getLon() {
        return this.lon;
    }
}
