/*
 * Gives the game access to an SQLite file of book images, looked up by the current book and a
 * section number. One shared helper is built by getInstance and dropped by setVoidInstance, and
 * the application context kept from the first getInstance call is what locates the file.
 * getReadableDatabase and getWritableDatabase open the file directly at the path from
 * getDbPathOffline, which picks internal or external storage from a GreyStar setting. Each query
 * method opens its own handle, reads the first matching row into a model object, and closes both
 * cursor and handle in finally. A missing row or an error yields null, or -1 for the version.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images.DB_BigImage;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images.DB_SmallImage;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

import java.io.File;

/***************************************************************************************************
 * <code>ImagesDataBase</code> is the class that represents the SQLite images DB for the game.
 **************************************************************************************************/

public class ImagesDataBase extends SQLiteOpenHelper
{
	/**
	 * File name joined onto the GreyStar online directory by getDbPathOnline.
	 */
	private final static String IMAGES_DB_ONLINE_NAME = "GreyStarImagesDB.jet";
	/**
	 * File name used both for the helper and for the path built by getDbPathOffline.
	 */
	private final static String IMAGES_DB_OFFLINE_NAME = "GreyStarImagesDB.sqlite";
	
	/**
	 * Application context stored by the first getInstance call. The constructor and
	 * getDbPathOffline read it, so getInstance must run before either of them.
	 */
	private static Context lclCtx;

	/**
	 * Shared helper returned by getInstance; null until the first call and again after
	 * setVoidInstance.
	 */
	private static ImagesDataBase mInstance;


	/**
	 * <code>getInstance</code> obtains a singleton-like instance of <code>ImagesDataBase</code>.
	 * @param ctx <code>Context</code> of the generating caller.
	 * @return An instance of <code>ImagesDataBase</code>.
	 */
	public static ImagesDataBase getInstance(Context ctx)
	{
		// Only a call made while no instance exists stores ctx; later calls ignore their argument
		// and return the existing helper.
		if (mInstance == null)
		{
			Logger.i("Re-Initializing IMG DB Instance");
			// The application context is kept rather than the caller's, so this static field holds
			// no short-lived component.
			lclCtx = ctx.getApplicationContext();
			mInstance = new ImagesDataBase(lclCtx);
		}
		else
			Logger.i("Re-Using IMG DB Instance");
		return mInstance;
	}

	/**
	 * <code>setVoidInstance</code> closes and discards the singleton-like instance of <code>ImagesDataBase</code>.
	 */
	public static void setVoidInstance()
	{
		Logger.i("Voiding IMG DB Instance");
		if (mInstance != null)
			mInstance.close();
		// Cleared after closing so the next getInstance builds a fresh helper; lclCtx is left set,
		// so path lookups keep working.
		mInstance = null;
	}

	public ImagesDataBase(Context context)
	{
		// Passes the static lclCtx rather than the argument, so the helper is only built correctly
		// after getInstance has set it; the schema version is fixed at 1.
		super(lclCtx, IMAGES_DB_OFFLINE_NAME, null, 1);
	}




	/**
	 * Each call opens a new read-only handle on the offline path, which the caller closes. It does
	 * not go through the superclass, so the helper's onCreate and onUpgrade are never reached from
	 * here.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase()
	{
		synchronized(this)
		{
			return SQLiteDatabase.openDatabase(getDbPathOffline(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

	@Override
	public SQLiteDatabase getWritableDatabase()
	{
		synchronized(this)
		{
			Logger.i("TRYING TO OBTAIN WRITABLE DATABASE");
			// The parent directory is created when the file is absent, so the offline path's
			// folders exist before the open.
			File dbFile = new File(getDbPathOffline());
			if(!dbFile.exists())
				dbFile.getParentFile().mkdirs();
			
			return SQLiteDatabase.openDatabase(getDbPathOffline(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

	public static String getDbPathOnline()
	{
		// Plain concatenation, so the directory from GreyStar must already end with a separator.
		return GreyStar.getImagesDbPathOnline() + IMAGES_DB_ONLINE_NAME;
	}

	public static String getDbPathOffline()
	{		
		String mmCardPath;
		
		// Internal: the app's database directory; anything else uses external storage
		if (GreyStar.getImagesDbLocation() == GreyStar.IMAGES_DB_LOCATION_INTERNAL)
			mmCardPath = lclCtx.getDatabasePath(IMAGES_DB_OFFLINE_NAME).getParent();
		else
		{
			// External case: the path becomes <external storage>/Android/data/<package
			// name>/files/DB, then the file name is appended on the return.
			File fileDir =  Environment.getExternalStorageDirectory();
			File file = new File(fileDir.getAbsolutePath() + "/Android/data/" + lclCtx.getPackageName() + "/files/DB");
			mmCardPath = file.getAbsolutePath();
		}
		
		// Logged on every call, and every query method calls this through getReadableDatabase.
		Logger.v("IMAGES DB LOCATION = " + mmCardPath);
		return mmCardPath + "/" + IMAGES_DB_OFFLINE_NAME;
	}

	// Called first time
	@Override  
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * <code>getDbVersion</code> returns the <code>DB_VERSION</code> of the <code>ImagesDataBase</code> saved.
	 * @param dbVer Version to obtain.
	 * @return <code>DB_VERSION</code> value in <code>int</code> format.
	 */
	public int getDbVersion(GsDataBase.DB_VERSION dbVer)
	{
		// Reads maj, med or min from the first row of db_version; the value is returned from
		// inside try, and finally still closes both handles.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			String sql = "SELECT * FROM db_version";
			cursor = (db = getReadableDatabase()).rawQuery(sql, null);
			// On an empty table moveToFirst leaves no current row, so getInt throws, the exception
			// is logged and the method falls through to -1.
			cursor.moveToFirst();

			if (dbVer == GsDataBase.DB_VERSION.MAJ)
				return cursor.getInt(cursor.getColumnIndex("maj"));
			else if (dbVer == GsDataBase.DB_VERSION.MED)
				return cursor.getInt(cursor.getColumnIndex("med"));
			else if (dbVer == GsDataBase.DB_VERSION.MIN)
				return cursor.getInt(cursor.getColumnIndex("min"));
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// Also reached when dbVer matches none of the three constants, for example null.
		return -1;
	}

	public DB_BigImage extractBigImage(int sectionNum)
	{
		DB_BigImage ret = null;
		Cursor cur = null;
		SQLiteDatabase db = null;
		try
		{
			// Both numbers are written into the SQL text; only the first matching row is used.
			String sql = "SELECT * FROM BigImages WHERE Book = " + GreyStar.getCurrentBook() +
					" AND Section = " + sectionNum;
			Logger.qry("EXTRACT BIG IMAGE: " + sql);

			cur = (db = getReadableDatabase()).rawQuery(sql, null);

			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				ret = new DB_BigImage(cur);
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if (db != null)
				db.close();
		}

		// Null when no row matches or the query failed.
		return ret;
	}

	public DB_BigImage extractAlternativeBigImage(int sectionNum)
	{
		DB_BigImage ret = null;
		Cursor cur = null;
		SQLiteDatabase db = null;
		try
		{
			// Alternative images are stored under the section number prefixed with "1"
			String sql = "SELECT * FROM BigImages WHERE Book = " + GreyStar.getCurrentBook() +
					" AND Section = 1" + sectionNum;
			Logger.qry("EXTRACT BIG IMAGE: " + sql);

			cur = (db = getReadableDatabase()).rawQuery(sql, null);

			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				ret = new DB_BigImage(cur);
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if (db != null)
				db.close();
		}

		return ret;
	}
	public DB_SmallImage extractSmallImage(int sectionNum)
	{
		DB_SmallImage ret = null;
		Cursor cur = null;
		SQLiteDatabase db = null;
		try
		{
			// Same pattern as extractBigImage but reads the LittleImages table into a
			// DB_SmallImage.
			String sql = "SELECT * FROM LittleImages WHERE Book = " + GreyStar.getCurrentBook() +
					" AND Section = " + sectionNum;
			Logger.qry("EXTRACT LITTLE IMAGE: " + sql);

			cur = (db = getReadableDatabase()).rawQuery(sql, null);

			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				ret = new DB_SmallImage(cur);
			}
		}
		catch (Exception e)
		{
			Logger.exc(e);
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if (db != null)
				db.close();
		}

		return ret;
	}
}
