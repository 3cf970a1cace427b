/*
 * Reads the content of a gamebook from a prebuilt SQLite file. Each extract method builds a SQL
 * string, filtered in most cases by GreyStar.getCurrentBook(), runs it on getReadableDatabase(),
 * and passes the cursor to the matching DB_ model for each row. Cursors are closed in finally, and
 * errors are logged, leaving an empty list or null. One shared instance comes from getInstance and
 * is dropped by setVoidInstance. getInstance also stores the context that getDbPathOffline needs,
 * so it must run first.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Fight;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Flag;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Loot;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Power;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Shop;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Waypoint;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class GsDataBase extends SQLiteOpenHelper
{
	/**
	 * The application context saved by the first getInstance call. It stays null until then, so
	 * getDbPathOffline and fileExists must not run before getInstance.
	 */
	private static       Context   lclCtx			=	null;
	/**
	 * The shared helper. setVoidInstance sets it back to null, so the next getInstance builds a
	 * new one.
	 */
	private static       GsDataBase mInstance		=	null;

	/**
	 * Returns the Waypoints rows whose Parent is iID in the current book, sorted by Ordering. The
	 * list is empty when there are no rows or an error occurs.
	 */
	public ArrayList<DB_Waypoint>		extractWaypoints(int iID)
	{
		ArrayList<DB_Waypoint> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			String sqlFind = "SELECT * FROM Waypoints WHERE Parent = " + iID + " AND Book = " + GreyStar.getCurrentBook() + " ORDER BY Ordering";
			Logger.qry("EXTRACT WAYPOINTS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			// The count check stops the do-while from building a model from an empty cursor, since
			// its body runs once before moveToNext is tested.
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					ItemList.add(new DB_Waypoint(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}		
		
		return ItemList;
	}

	/**
	 * Takes the book as an argument instead of using the current book, and matches it exactly.
	 */
	public ArrayList<DB_Flag> 	extractFlags(int iBook)
	{
		ArrayList<DB_Flag> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			String sqlFind = "SELECT * FROM flags WHERE Book = " + iBook;
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);
			Logger.qry("EXTRACT FLAGS: " + sqlFind);
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					ItemList.add(new DB_Flag(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}		
		
		return ItemList;		
	}

	/**
	 * Uses <= where extractFlags uses equality: for iBook = 3 it returns flag rows of books 1, 2
	 * and 3 but not book 4.
	 */
	public ArrayList<DB_Flag> 	extractFlagsUpToBook(int iBook)
	{
		ArrayList<DB_Flag> ItemList = new ArrayList<>();

		Cursor cursor = null;
		try {
			String sqlFind = "SELECT * FROM flags WHERE Book <= " + iBook;
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);
			Logger.qry("EXTRACT FLAGS: " + sqlFind);
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					ItemList.add(new DB_Flag(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return ItemList;
	}
	
	public ArrayList<DB_Loot>		extractLoots(int dwSection)
	{
		ArrayList<DB_Loot> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try
		{
			// A section of -1 returns an empty list without opening the database.
			if (dwSection != -1)
			{
				// The join gives each row the Loots columns plus the columns of the object it
				// refers to, and DB_Loot reads both from the same cursor.
				String sqlFind = "SELECT * FROM Loots, Objects WHERE Object_ID = Objects.ID AND Section = " + dwSection + " AND Book = " + GreyStar.getCurrentBook();
				Logger.qry("EXTRACT LOOTS: " + sqlFind);
				SQLiteDatabase db = this.getReadableDatabase();	
				cursor = db.rawQuery(sqlFind, null);

				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();

					do
					{
						ItemList.add(new DB_Loot(cursor));
					} while (cursor.moveToNext());
				}
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}
	
	public ArrayList<DB_Shop>		extractShop(int iShopId)
	{
		ArrayList<DB_Shop> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			// Returns the Shops rows whose Parent is iShopId, joined with their Objects rows in
			// the same way as extractLoots.
			String sqlFind = "SELECT * FROM Shops, Objects WHERE ObjId = Objects.ID AND Parent = " + iShopId + " AND Book = " + GreyStar.getCurrentBook();
			Logger.qry("EXTRACT SHOP: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					ItemList.add(new DB_Shop(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}

	public ArrayList<DB_Object>	extractAllObjects()
	{
		ArrayList<DB_Object> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try
		{
			// Has no Book filter, so it returns objects of every book.
			String sqlFind = "SELECT * FROM Objects;";
			Logger.qry("EXTRACT ALL OBJECTS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					ItemList.add(new DB_Object(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}
	
	/**
	 * ItemIds is a comma-separated list of numeric IDs pasted as-is into the IN clause. An empty
	 * string returns an empty list before any query runs.
	 */
	public ArrayList<DB_Object>	extractObjects(String ItemIds)
	{
		ArrayList<DB_Object> foundObjects = new ArrayList<>();
		ArrayList<DB_Object> ItemList = new ArrayList<>();
		
		if (ItemIds.equalsIgnoreCase(""))
			return ItemList;
		
		Cursor cursor = null;
		try {
			String sqlFind = "SELECT * FROM Objects WHERE ID IN (" + ItemIds + ")";		
			Logger.qry("EXTRACT OBJECTS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					foundObjects.add(new DB_Object(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}

		// Return the objects in the order their IDs were given, recording that position. A repeated
		// ID gets an object of its own, so that each entry keeps its own position.
		String[] strs = ItemIds.split(",");
		int it;
		int id;

	    for (it = 0; it < strs.length; it++)
	    {
	    	// Each entry must be bare digits: " 2" (from "1, 2") makes parseInt throw, and this
	    	// loop is outside the try. IDs with no Objects row are skipped.
	    	id = Integer.parseInt(strs[it]);
	    	for (DB_Object ob : foundObjects)
	    	{
	    		if (ob.getId() == id)
	    		{
	    			// For "5,5" the query returns one object with ID 5. The first entry gives it
	    			// position 0. On the second entry its position is no longer -1, so a fresh
	    			// copy is read by extractObject and gets position 1, and the list holds two
	    			// objects.
	    			if (ob.getInventoryPosition() != -1)
	    				ob = extractObject(id);
	    			ob.setInventoryPosition(it);
	    			ItemList.add(ob);
	    		}
	    	}    	
	    }

		return ItemList;
	}

	public DB_Object 			extractObject(int dwID)
	{
		// Stays null when no row matches or the query fails.
		DB_Object ItemToReturn = null;
		
		Cursor cursor = null;
		try
		{
			String sqlFind = "SELECT * FROM Objects WHERE ID = " + dwID;
			Logger.qry("EXTRACT OBJECT: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				ItemToReturn = new DB_Object(cursor);
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemToReturn;
	}
	
	public DB_NumberedSection	extractNumberedSection(int dwSection)
	{
		DB_NumberedSection ItemToReturn = null;
		
		Cursor cursor = null;
		try {
			String sqlFind = "SELECT * FROM NumberedSections WHERE Section = " + dwSection + " AND Book = " + GreyStar.getCurrentBook();
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			// Unlike the list methods there is no count check. What a missing section gives
			// depends on how DB_NumberedSection reads a cursor that is not on a row, and null is
			// returned if that throws.
			cursor.moveToFirst();
			Logger.qry("EXTRACT NUMBERED SECTION: " + sqlFind);
			ItemToReturn = new DB_NumberedSection(cursor);	
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemToReturn;
	}
		
	public ArrayList<DB_NextSection>	extractNextSections(int dwSection)
	{
		ArrayList<DB_NextSection> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			// Lists the choices that leave dwSection. The join adds the IsRNT, IsFight, HasLoot
			// and IsFood columns of each destination section. The inner join drops any choice
			// whose destination has no NumberedSections row in the current book.
			String sqlFind = "SELECT Choices.*, Prossimo.IsRNT, Prossimo.IsFight, Prossimo.HasLoot, Prossimo.IsFood FROM Choices, NumberedSections AS Prossimo WHERE Prossimo.Section = Choices.Destination AND Choices.Parent = " + dwSection + " AND Choices.Book = " + GreyStar.getCurrentBook() + " AND Prossimo.Book = " + GreyStar.getCurrentBook() + " ORDER BY Ordering";
			Logger.qry("EXTRACT NEXT STEPS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do 
				{
					ItemList.add(new DB_NextSection(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}
	
	/**
	 * The reverse of extractNextSections: it finds the choices that lead into dwSection. The rows
	 * have the same shape, so DB_NextSection is reused.
	 */
	public ArrayList<DB_NextSection>	extractPreviousSections(int dwSection)
	{
		ArrayList<DB_NextSection> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			// The join matches rows whose Destination is dwSection. The flag columns describe the
			// parent section each choice leaves from.
			String sqlFind = "SELECT Choices.*, Precedente.IsRNT, Precedente.IsFight, Precedente.HasLoot, Precedente.IsFood FROM Choices, NumberedSections AS Precedente WHERE Precedente.Section = Choices.Parent AND Choices.Destination = " + dwSection + " AND Choices.Book = " + GreyStar.getCurrentBook() + " AND Precedente.Book = " + GreyStar.getCurrentBook() + " ORDER BY Ordering";
			Logger.qry("EXTRACT NEXT STEPS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do 
				{
					ItemList.add(new DB_NextSection(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}
	
	public ArrayList<DB_Fight>	extractFights(int Npc)
	{
		ArrayList<DB_Fight> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			// The argument is matched against the Section column, so this returns every fight of
			// one section.
			String sqlFind = "SELECT * FROM Fights WHERE Section = " + Npc + " AND Book = " + GreyStar.getCurrentBook();
			Logger.qry("EXTRACT FIGHTS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					ItemList.add(new DB_Fight(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}
	
	public DB_Fight 	extractFight(int Fight)
	{
		DB_Fight dbFight = null;
		
		Cursor cursor = null;
		try {
			// Selects one fight by ID_Fight. Like extractNumberedSection it has no count check, so
			// the result on a missing ID depends on the DB_Fight constructor, and it is null if
			// that throws.
			String sqlFind = "SELECT * FROM Fights WHERE ID_Fight = " + Fight + " AND Book = " + GreyStar.getCurrentBook();
			Logger.qry("EXTRACT FIGHT: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			cursor.moveToFirst();

			dbFight = new DB_Fight(cursor);			
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return dbFight;
	}
	
	public ArrayList<DB_Power>	extractLesserPowers()
	{
		ArrayList<DB_Power> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			// Uses a strict < 10 while extractGreaterPowers uses > 10, so a power with ID exactly
			// 10 is in neither list.
			String sqlFind = "SELECT * FROM Powers WHERE ID < 10;";
			Logger.qry("EXTRACT POWERS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do
				{
					ItemList.add(new DB_Power(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}
	
	public ArrayList<DB_Power>	extractGreaterPowers()
	{
		ArrayList<DB_Power> ItemList = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			String sqlFind = "SELECT * FROM Powers WHERE ID > 10;";
			Logger.qry("EXTRACT POWERS: " + sqlFind);
			SQLiteDatabase db = this.getReadableDatabase();	
			cursor = db.rawQuery(sqlFind, null);

			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do 
				{
					ItemList.add(new DB_Power(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{	
			if (cursor != null)
				cursor.close();
		}
		
		return ItemList;
	}
	
	public static String getStringFromCursor(Cursor cursor, String psColumnName, String psDefault)
	{
		// getColumnIndex gives -1 for an unknown column name, and getString then throws, so
		// psColumnName must exist in the cursor. An SQL NULL value returns psDefault.
		int col = cursor.getColumnIndex(psColumnName);
		
		if (cursor.getString(col) == null)
			return psDefault;
		
		return cursor.getString(col);
	}
	
	/**
	 * The file that SQLiteOpenHelper opens from the app's database directory. Its full path comes
	 * from getDbPathOffline.
	 */
	private static final String OFFLINE_GS_DB_NAME = "GreyStarDB.sqlite";
	/**
	 * Appended to GreyStar.getDbPathOnline() to form the online path. This class never opens that
	 * file.
	 */
	private static final String ONLINE_GS_DB_NAME = "GreyStarDB.jet";

	/**
	 * Builds the instance lazily from the application context, so it does not hold on to an
	 * Activity. Once an instance exists, the ctx of later calls is ignored.
	 */
	public static GsDataBase getInstance(Context ctx)
	{
		if (mInstance == null)
		{
			Logger.i("Re-Initializing IMG DB Instance");
			lclCtx = ctx.getApplicationContext();
			mInstance = new GsDataBase(lclCtx);
		}
		else
			Logger.i("Re-Using IMG DB Instance");

		return mInstance;
	}
	
	public static void setVoidInstance()
	{
		Logger.i("Voiding IMG DB Instance");
		// Closes the helper before dropping it, so its open database connection is released
		// instead of lingering with the discarded object.
		if (mInstance != null) mInstance.close();
		mInstance = null;
	}

	public GsDataBase(Context ctx)
	{
		// Fixed schema version 1 with empty onCreate and onUpgrade, so version-based upgrades
		// never change the file. Content versions are read from the db_version table instead.
		super(ctx, OFFLINE_GS_DB_NAME, null, 1);
	}

	public static String getDbPathOnline() 	{ return GreyStar.getDbPathOnline() + ONLINE_GS_DB_NAME; }
	public static String getDbPathOffline() { return lclCtx.getDatabasePath(OFFLINE_GS_DB_NAME).getPath(); }
		
	/**
	 * Checks the offline file path, so getInstance must have set lclCtx first.
	 */
	public boolean fileExists()
	{
		return new File(getDbPathOffline()).exists();
	}

	/**
	 * Selects which column of db_version getDbVersion returns.
	 */
	public enum DB_VERSION {MAJ, MED, MIN}
	
	/**
	 * Reads the first row of db_version. MAJ, MED and MIN return the maj, med and min columns. It
	 * returns -1 if the table is missing or empty or the read fails, because the exception is
	 * swallowed.
	 */
	public int getDbVersion(DB_VERSION dbv)
	{
		Cursor cursor = null;
		try 
		{		
			SQLiteDatabase dbb = this.getReadableDatabase();
			cursor = dbb.rawQuery("SELECT * FROM db_version", null);
			
			cursor.moveToFirst();
					
			if (dbv == GsDataBase.DB_VERSION.MAJ)
				return cursor.getInt(cursor.getColumnIndex("maj"));
			else if (dbv == GsDataBase.DB_VERSION.MED)
				return cursor.getInt(cursor.getColumnIndex("med"));
			else if (dbv == GsDataBase.DB_VERSION.MIN)
				return cursor.getInt(cursor.getColumnIndex("min"));
		}
		catch (Exception ignored) { }			
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		
		return -1;
	}

	/**
	 * Creates no tables. If the file is missing, SQLiteOpenHelper opens an empty database, and
	 * every extract query fails and is logged.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
