/*
 * Holds one small image row: its id from _ID, its book and section, and its raw image bytes, with
 * no caption column.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images;

import android.database.Cursor;

public class DB_SmallImage {

    protected int id;
    protected int book;
    protected int section;
    protected byte[] image;

    public DB_SmallImage(Cursor cursor)
    {
        id = cursor.getInt(cursor.getColumnIndex("_ID"));
        book = cursor.getInt(cursor.getColumnIndex("Book"));
        section = cursor.getInt(cursor.getColumnIndex("Section"));
        image = cursor.getBlob(cursor.getColumnIndex("Image"));
    }

    public int getId() { return id; }
    public int getBook() { return book; }
    public int getSection() { return section; }
    public byte[] getImage() { return image; }
}
