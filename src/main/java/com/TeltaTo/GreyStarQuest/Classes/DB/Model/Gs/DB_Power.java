/*
 * Holds a power's id, name and description, read from one database row.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;

public class DB_Power extends _DBGenericClass
{
    private String name = "";
    private String description = "";

    public DB_Power() { }

    /**
     * Does not call super(cursor); the base constructor ignores the cursor anyway, so the id is
     * read here.
     */
    public DB_Power(Cursor cursor)
    {
        id = cursor.getInt(cursor.getColumnIndex("ID"));
        name = GsDataBase.getStringFromCursor(cursor, "Name", "");
        description = GsDataBase.getStringFromCursor(cursor, "Description", "");
    }

    @Override
    public int getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
}
