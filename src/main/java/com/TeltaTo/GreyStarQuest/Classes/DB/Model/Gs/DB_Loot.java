/*
 * Represents an inventory item that adds a quantity and a display name to the DB_Object fields. It
 * is built from a cursor (object columns via the superclass, plus Quantity and LootName), copied
 * from an existing DB_Object, or made by the two factories. The quantity starts at 1 unless a
 * cursor or a setter changes it.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;

public class DB_Loot extends DB_Object
{
	private int quantity = 1;
	private String lootName = "";	 	

    public DB_Loot()
    {
    }
    
    public DB_Loot(Cursor cursor)
    {
        super(cursor);

        this.quantity	= cursor.getInt(cursor.getColumnIndex("Quantity"));
        this.lootName = GsDataBase.getStringFromCursor(cursor, "LootName", "");
    }
	
    /**
     * Copies the object's fields one by one and uses its name as lootName; quantity stays at the
     * default 1.
     */
    public DB_Loot(DB_Object object)
    {
    	super();
    	this.id = object.getId();
    	this.setName(object.getName());
    	this.setLootName(object.getName());		// Same as name
    	this.setObjectType(object.getObjectType());
    	this.setDescription(object.getDescription());
    	this.setInventoryPosition(object.getInventoryPosition());
    	this.setBelongsAtStart(object.isBelongsAtStart());	    
    }

	public static DB_Loot createTaramaSeed()
	{
		DB_Loot loot = new DB_Loot();

		loot.setId(GreyStar.OBJECTS.OBJ_TARAMA_SEED);
		loot.setLootName("Tarama Seed");
		loot.setObjectType(ObjectType.SPECIAL);
		loot.setQuantity(1);
		loot.setDescription("");
		loot.setBelongsAtStart(false);

		return loot;
	}

	/**
	 * The display name puts the count first, for example qty 12 and currency "coins" give "12
	 * coins"; the type is BP_OBJECT and the description is fixed.
	 */
	public static DB_Loot createCurrency(int id, String currency, int qty)
	{
		DB_Loot loot = new DB_Loot();

		loot.setId(id);
		loot.setLootName(qty + " " + currency);
		loot.setObjectType(ObjectType.BP_OBJECT);
		loot.setQuantity(qty);
		loot.setDescription("Leftover Money.");
		loot.setBelongsAtStart(false);

		return loot;
	}

	public int getQuantity()
	{
		return quantity;
	}
	
	@Override
	public void setId(int id)
	{
		this.id = id;
	}

	public String getLootName()
	{
		return lootName; 
	}
	
    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setLootName(String lootName)
    {
        this.lootName = lootName;
    }
}
