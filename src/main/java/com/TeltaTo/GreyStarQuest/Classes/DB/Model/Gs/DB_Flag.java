package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;

/***************************************************************************************************
 * <code>DB_Flag</code> NEW TABLE that defines the current set of flags as a class based on a
 * <code>Cursor</code>.
 **************************************************************************************************/
public class DB_Flag extends _DBGenericClass
{
	/**
	 * Book and section tie the flag to where it is defined.
	 */
	private int		book;
	private int		section;
	private String	name = "";

	public DB_Flag() {}

	/**
	 * Constructor that extracts data from a <code>Cursor</code> object.
	 */
	public DB_Flag(Cursor cur)
	{
		this.id			= cur.getInt(cur.getColumnIndex("ID"));
		this.book		= cur.getInt(cur.getColumnIndex("Book"));
		this.section	= cur.getInt(cur.getColumnIndex("Section"));

		// The name is read through the string helper with "" as the default.
		this.name		= GsDataBase.getStringFromCursor(cur, "Name", "");
	}

	@Override
	public int getId()
	{
		return id;
	}

	public int getBook()
	{
		return book;
	}

	public int getSection()
	{
		return section;
	}

	public String getName()
	{
		return name;
	}
}
