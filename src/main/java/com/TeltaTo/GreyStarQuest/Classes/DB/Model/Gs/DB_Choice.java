/*
 * Holds one row of the choices table, read from a cursor's current row: its book, parent,
 * destination, ordering, text and an optional condition. The nested StringCondition enum turns the
 * ConditionType text code into a constant without regard to case. A null or unrecognised code
 * becomes NO. Text columns go through GsDataBase.getStringFromCursor with an empty-string default.
 * DB_NextSection builds on this constructor.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;

/***************************************************************************************************
 * <code>DB_Choice</code> NEW EVENTS/CHOICES TABLE based on a <code>cursor</code>.
 **************************************************************************************************/
public class DB_Choice extends _DBGenericClass
{
	private int book;
	private int parent;
	private int destination;
	private int order;
	private String choiceText = "";
	private StringCondition conditionType = StringCondition.NO;
	private String condition = "";

	/**
	 * Each constant carries the exact code stored in ConditionType; the codes are distinct even
	 * ignoring case.
	 */
	public enum StringCondition
	{
		NO				(""),
		HINT			("HINT"),
		B03_CRYSTAL_TOWER_KEY ("B03_CRYSTAL_TOWER_KEY"),

		MAGICAL_POWER	("PWR"),
		OBJECT			("OBJ"),
		MIN_WILLPOWER	("MIN_WLPWR"),
		WLPWR_RANGE		("WLPWR"),
		MAX_WILLPOWER	("MAX_WLPWR"),
		RNT_RESULTS		("RNT"),
		FIGHT_RESULTS	("FGHT"),
        FLAG_TRUE       ("FLAG_TRUE"),
        FLAG_FALSE      ("FLAG_FALSE"),

        CLOESIAN        ("CLOESIAN"),
        MIN_NOBLES      ("MIN_NOBLES"),
        MIN_EP          ("MIN_EP"),
        MAX_EP          ("MAX_EP");

		private final String value;
		StringCondition(String value)
		{
			this.value = value;
		}

		/**
		 * Compares codes ignoring case; since no two codes collide, this matches only the same
		 * constant.
		 */
		public boolean is(StringCondition txt)
		{
			return (value.equalsIgnoreCase(txt.value));
		}

		/**
		 * Matching is whole-code and case-insensitive. For example, "min_wlpwr" gives
		 * MIN_WILLPOWER, "WLPWR" gives WLPWR_RANGE rather than either MIN or MAX, and "" or any
		 * unknown text gives NO.
		 */
		public static StringCondition fromString(String value)
		{
			if(value == null)
				return StringCondition.NO;

			for (StringCondition current : StringCondition.values())
			{
				if (value.equalsIgnoreCase(current.value))
					return current;
			}
			return StringCondition.NO;
		}

		@Override
        public String toString()
		{
			return value;
		}
	}

	public DB_Choice() {}

	public DB_Choice(Cursor cur)
	{
		this.id				= cur.getInt(cur.getColumnIndex("ID"));
		this.book			= cur.getInt(cur.getColumnIndex("Book"));
		this.parent			= cur.getInt(cur.getColumnIndex("Parent"));
		this.destination	= cur.getInt(cur.getColumnIndex("Destination"));

		this.order			= cur.getInt(cur.getColumnIndex("Ordering"));
		this.choiceText		= GsDataBase.getStringFromCursor(cur, "Description", "");
		// Read with a raw getString so a null column reaches fromString and becomes NO.
		this.conditionType	= StringCondition.fromString(cur.getString(cur.getColumnIndex("ConditionType")));
		this.condition		= GsDataBase.getStringFromCursor(cur, "Condition", "");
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

	public int getParent()
	{
		return parent;
	}

	public int getDestination()
	{
		return destination;
	}

	public int getOrder()
	{
		return order;
	}

	public String getChoiceText()
	{
		return choiceText;
	}

	public StringCondition getConditionType()
	{
		return conditionType;
	}

	public String getCondition()
	{
		return condition;
	}

	/**
	 * Always false for a plain choice.
	 */
	public boolean isPriority()
	{
		return false;
	}
}
