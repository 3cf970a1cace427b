/*
 * Base class for database row models, holding the id that subclasses fill in.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

abstract public class _DBGenericClass {
    protected int id;

    public _DBGenericClass() { }

    /**
     * Ignores the cursor.
     */
    public _DBGenericClass(Cursor cursor) { }

    public int getId() { return id; }
}
