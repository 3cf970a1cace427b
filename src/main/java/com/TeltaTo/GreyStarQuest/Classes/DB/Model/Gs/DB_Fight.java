/*
 * Holds one fight row from a cursor: the enemy's name and stats, when running away becomes
 * allowed, the maximum length, and two bonus values. Two nested enums turn text codes into
 * mind-blast constants without regard to case. getRoundsForSlowFastFight overrides the stored
 * round count for two fixed level numbers in book 4. setEnemyEp and setEnemyCs let callers change
 * the enemy's stats in place during play.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;

/***************************************************************************************************
 * <code>DB_Fight</code> <code>GS_FIGHT</code> table based on a <code>cursor</code>.
 **************************************************************************************************/
 
public class DB_Fight extends _DBGenericClass
{
	private int		book;
	private int		section;
	private String	enemyName = "";
	private int		enemyCs;
	private int		enemyEp;
	private int		canRunAfterRoundNumber;
	private int		maxFightDuration;

	private int		lwBonusCsRounds;
	private boolean sommerswerdDealsDoubleDamage;

	/**
	 * <b>Slow/Fast Combat Mode:</b>
	 * <li/> <b>roundsForSlowFastFight:</b> the number of rounds that the fight lasts.
	 */
	private int		roundsForSlowFastFight;

	private int		gsBonusCs01;
	private int		gsBonusCs02;

	/**
	 * Extra effects.
	 */
	private boolean		enemySuffersDoubleDamage;
	private int 		enemyParalizedForRounds;

	/**
	 * Codes are compared ignoring case; NORMAL is the empty code.
	 */
	public enum	StringMindBlastMulti
	{
		NO		("X"),
		NORMAL	(""),
		DOUBLE	("D"),
		HALF	("H");

		private final String value;

		StringMindBlastMulti(String value)
		{
			this.value = value;
		}

		public boolean is(StringMindBlastMulti txt)
		{
			return (value.equalsIgnoreCase(txt.value));
		}

		/**
		 * A null value gives NORMAL, but unmatched text gives NO. For example, null gives NORMAL,
		 * "" gives NORMAL, "d" gives DOUBLE and "Z" gives NO.
		 */
		public static StringMindBlastMulti fromString(String value)
		{
			if(value == null)
				return StringMindBlastMulti.NORMAL;

			for (StringMindBlastMulti current : StringMindBlastMulti.values())
			{
				if (value.equalsIgnoreCase(current.value))
					return current;
			}
			return StringMindBlastMulti.NO;
		}

		@Override
		public String toString()
		{
			return value;
		}
	}

	/**
	 * Unlike the other enums here, toString is not overridden, so it yields the constant name
	 * rather than the code.
	 */
	public enum StringEnemyMindBlast
	{
		NO 			(""),
		NORMAL		("7"),
		TRIPLE		("7_3"),
		QUADRUPLE	("7_4");

		private final String value;
		StringEnemyMindBlast(String value)
		{
			this.value = value;
		}

		public boolean is(StringEnemyMindBlast txt)
		{
			return (value.equalsIgnoreCase(txt.value));
		}

		/**
		 * Null and unknown text both give NO. For example, "7_3" gives TRIPLE and "7" gives
		 * NORMAL.
		 */
		public static StringEnemyMindBlast fromString(String value)
		{
			if(value == null)
				return StringEnemyMindBlast.NO;

			for (StringEnemyMindBlast current : StringEnemyMindBlast.values())
			{
				if (value.equalsIgnoreCase(current.value))
					return current;
			}
			return StringEnemyMindBlast.NO;
		}
	}

	/**
	 * Empty constructor.
	 */
	public DB_Fight(){}

	/**
	 * Constructor that extracts data from a <code>Cursor</code> object.
	 */
	public DB_Fight(Cursor cur)
	{
		// The key comes from ID_Fight, while the choice and flag rows use a column named ID.
		this.id						= cur.getInt(cur.getColumnIndex("ID_Fight"));

		this.book					= cur.getInt(cur.getColumnIndex("Book"));
		this.section				= cur.getInt(cur.getColumnIndex("Section"));

		this.enemyName				= GsDataBase.getStringFromCursor(cur, "EnemyName", "");
		this.enemyEp				= cur.getInt(cur.getColumnIndex("EnemyEp"));
		this.enemyCs				= cur.getInt(cur.getColumnIndex("EnemyCs"));
		this.canRunAfterRoundNumber	= cur.getInt(cur.getColumnIndex("CanRunAfterRoundNumber"));
		this.maxFightDuration		= cur.getInt(cur.getColumnIndex("MaxFightDuration"));

		this.gsBonusCs01			= cur.getInt(cur.getColumnIndex("GsBonusCs01"));
		this.gsBonusCs02			= cur.getInt(cur.getColumnIndex("GsBonusCs02"));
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

	public String getEnemyName()
	{
		return enemyName;
	}

	public int getEnemyEp()
	{
		return enemyEp;
	}

	public int getEnemyCs()
	{
		return enemyCs;
	}

	public int getCanRunAfterRoundNumber()
	{
		return canRunAfterRoundNumber;
	}

	public int getMaxFightDuration()
	{
		return maxFightDuration;
	}

	/**
	 * In book 4 at level 51 or 302 this returns 3 whatever the stored field holds; in any other
	 * case it returns the field.
	 */
	public int getRoundsForSlowFastFight()
	{
		if(GreyStar.getCurrentBook() == 4)
		{
			if(GreyStar.getCurrentLevel() == 51)
				return 3;
			if(GreyStar.getCurrentLevel() == 302)
				return 3;
		}
		return roundsForSlowFastFight;
	}

	public int getGsBonusCs01()
	{
		return gsBonusCs01;
	}

	public int getGsBonusCs02()
	{
		return gsBonusCs02;
	}

	public int getLwBonusCsRounds()
	{
		return lwBonusCsRounds;
	}

	public boolean isSommerswerdDealsDoubleDamage()
	{
		return sommerswerdDealsDoubleDamage;
	}

	public int getEnemyParalizedForRounds()
	{
		return enemyParalizedForRounds;
	}

	public boolean isEnemySuffersDoubleDamage()
	{
		return enemySuffersDoubleDamage;
	}

	/**
	 * Overwrites the value loaded from the row, so the object can differ from the database after
	 * this call.
	 */
	public void setEnemyEp(int value)
	{
		this.enemyEp = value;
	}

	public void setEnemyCs(int value)
	{
		this.enemyCs = value;
	}
}
