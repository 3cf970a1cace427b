/*
 * Extends a database object with shop data from the same row: unit cost, optional buy-back price,
 * stock quantity, and the object's own name and description.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;

public class DB_Shop extends DB_Object
{
    private boolean buysBack = false;
    private int buyBackCost = 0;
    private int itemCost = 0;
    private int quantity = 0;
    private String objectName = "";
    private String objectDescription = "";

    public DB_Shop() { }

    public DB_Shop(Cursor cursor)
    {
        super(cursor);
        // A "-" in BuyBack means the shop doesn't buy the item back; any other text is treated as
        // a number below.
        buysBack = !cursor.getString(cursor.getColumnIndex("BuyBack")).equalsIgnoreCase("-");
        itemCost = cursor.getInt(cursor.getColumnIndex("Cost"));

        // The column is read as an int only when it isn't "-", so buyBackCost stays 0 for items
        // that aren't bought back.
        if(buysBack) buyBackCost = cursor.getInt(cursor.getColumnIndex("BuyBack"));
        quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
        objectName = GsDataBase.getStringFromCursor(cursor, "Object", "");
        objectDescription = GsDataBase.getStringFromCursor(cursor, "ObjDescription", "");
    }

    public boolean isBuysBack() { return buysBack; }
    public int getBuyBackCost() { return buyBackCost; }
    public int getItemCost() { return itemCost; }
    public int getQuantity() { return quantity; }
    /**
     * Lowers only the in-memory count by one; the database row isn't changed here.
     */
    public void decrementQuantity() {quantity--;}
    public String getObjectDescription() { return objectDescription; }
    public String getObjectName() { return objectName; }
}
