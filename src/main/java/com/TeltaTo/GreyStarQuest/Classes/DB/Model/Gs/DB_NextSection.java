/*
 * Holds a choice row that also carries three flag columns, IsRNT, IsFight and HasLoot, each turned
 * into a DB_NumberedSection.StringFlags constant. The DB_Choice constructor runs first, so the
 * cursor must hold both the choice columns and these three flags. A null or unknown flag code
 * becomes NO.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

/***************************************************************************************************
 * <code>DB_NextSection</code> WARNING: CONTAINS ALREADY AN <code>NEXTSECTION</code> RECORD, AND
 * ADDITIONS FROM <code>RANDOM NUMBER TABLE</code>, <code>ROUND BY ROUND</code> AND
 * <code>FIGHT LOOT</code> INFORMATION.
 **************************************************************************************************/
public class DB_NextSection extends DB_Choice
{
	/**
	 * All three flags stay NO in an instance built with the empty constructor.
	 */
	protected DB_NumberedSection.StringFlags tabellaDestino = DB_NumberedSection.StringFlags.NO;
	protected DB_NumberedSection.StringFlags combattimento = DB_NumberedSection.StringFlags.NO;
	protected DB_NumberedSection.StringFlags loot = DB_NumberedSection.StringFlags.NO;
	
	public DB_NextSection() {}

	public DB_NextSection(Cursor cur)
	{
        super(cur);

		tabellaDestino	= DB_NumberedSection.StringFlags.fromString(cur.getString(cur.getColumnIndex("IsRNT")));
		combattimento	= DB_NumberedSection.StringFlags.fromString(cur.getString(cur.getColumnIndex("IsFight")));
        loot			= DB_NumberedSection.StringFlags.fromString(cur.getString(cur.getColumnIndex("HasLoot")));
	}

	public DB_NumberedSection.StringFlags getTabellaDestino()
	{
		return tabellaDestino;
	}

	public DB_NumberedSection.StringFlags getCombattimento()
	{
		return combattimento;
	}

	public DB_NumberedSection.StringFlags getLoot()
	{
		return loot;
	}
}
