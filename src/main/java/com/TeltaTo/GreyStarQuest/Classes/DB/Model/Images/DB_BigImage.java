/*
 * Holds one illustration row: its id from the _ID column, its book and section, the raw image
 * bytes and a caption. Unlike the game models, it reads _ID rather than ID and doesn't extend the
 * generic base.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;

public class DB_BigImage {

    protected int id;
    protected int book;
    protected int section;
    protected byte[] image;
    protected String caption;

    public DB_BigImage(Cursor cursor)
    {
        id = cursor.getInt(cursor.getColumnIndex("_ID"));
        book = cursor.getInt(cursor.getColumnIndex("Book"));
        section = cursor.getInt(cursor.getColumnIndex("Section"));
        // Stores the blob bytes as the cursor returns them; getImage hands back this same array
        // reference.
        image = cursor.getBlob(cursor.getColumnIndex("Image"));
        caption = GsDataBase.getStringFromCursor(cursor, "Caption", "");
    }

    public int getId() { return id; }
    public int getBook() { return book; }
    public int getSection() { return section; }
    public byte[] getImage() { return image; }
    public String getCaption() { return caption; }
}
