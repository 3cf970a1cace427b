/*
 * Holds one numbered section row from a cursor: its text, single- or two-letter flags for four
 * section kinds, EP and WP damage, lost and received objects, and a flag name to activate.
 * StringFlags turns each flag column into a constant without regard to case, with NO for null or
 * unknown codes. The lost-object list is kept as the raw comma-separated pieces of the LoseObjects
 * text.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;

/***************************************************************************************************
 * <code>DB_NumberedSection</code> GS_SECTION table based on a <code>Cursor</code>.
 **************************************************************************************************/
public class DB_NumberedSection extends _DBGenericClass
{
	private int		book;
	private int		number;
	private String	description = "";
	
	private StringFlags	rnt = StringFlags.NO;
	private StringFlags	combattimento = StringFlags.NO;
	private StringFlags	pasto = StringFlags.NO;
	private StringFlags	morte = StringFlags.NO;

	private int			damageEp;
	private int			damageWp;
	private boolean		useTaramaSeedsInsteadOfWp = false;

	/**
	 * The empty array is only kept by the empty constructor. The cursor constructor always stores
	 * the result of a split, which has at least one element.
	 */
	private String [] 	lostObjects = new String[0];
	/**
	 * The -1 default only survives the empty constructor; the cursor constructor overwrites it.
	 */
	private int			receivedObject = -1;

	/**
	 * No initializer, so an instance from the empty constructor returns null from getActivateFlag,
	 * while the cursor constructor gives "" for a missing value.
	 */
	private String      activateFlag;

	public enum StringFlags
	{
		NO	(""),
		A	("A"),
		X	("X"),
		S	("S"),
		XX	("XX"),
		W	("W"),
		N	("N"),
		E	("E"),
		B	("B"),
		R	("R"),
		O	("O");

		private final String value;
		StringFlags(String value)
		{
			this.value = value;
		}

		public boolean is(StringFlags txt)
		{
			return (value.equalsIgnoreCase(txt.value));
		}

		/**
		 * Whole-code, case-insensitive match. For example, "xx" gives XX and not X, "" gives NO,
		 * and "Q" gives NO.
		 */
		public static StringFlags fromString(String value)
		{
			if(value == null)
				return StringFlags.NO;

			for (StringFlags current : StringFlags.values())
			{
				if (value.equalsIgnoreCase(current.value))
					return current;
			}
			return StringFlags.NO;
		}

		@Override
        public String toString()
		{
			return value;
		}
	}

	/**
	 * Empty constructor.
	 */
	public DB_NumberedSection(){}

	/**
	 * Constructor that extracts data from a <code>Cursor</code> object.
	 * @param cur Current <code>Cursor</code> in use.
	 */
	public DB_NumberedSection(Cursor cur)
	{
		this.id				= cur.getInt(cur.getColumnIndex("ID_Section"));

		this.book			= cur.getInt(cur.getColumnIndex("Book"));
		this.number			= cur.getInt(cur.getColumnIndex("Section"));

		this.description	= GsDataBase.getStringFromCursor(cur, "Description", "");

        this.rnt			= StringFlags.fromString(cur.getString(cur.getColumnIndex("IsRNT")));
		this.combattimento	= StringFlags.fromString(cur.getString(cur.getColumnIndex("IsFight")));
		this.pasto			= StringFlags.fromString(cur.getString(cur.getColumnIndex("IsFood")));
		this.morte			= StringFlags.fromString(cur.getString(cur.getColumnIndex("Death")));

		this.damageEp		= cur.getInt(cur.getColumnIndex("LostEp"));
		this.damageWp		= cur.getInt(cur.getColumnIndex("LostWp"));

		// Any non-zero integer counts as true.
		this.useTaramaSeedsInsteadOfWp = (cur.getInt(cur.getColumnIndex("UseTaramaSeeds")) != 0);
		// Split on commas without trimming. For example, "3,7" gives ["3","7"] and "3, 7" gives
		// ["3"," 7"]; an empty string gives one empty element, not an empty array.
		this.lostObjects				= GsDataBase.getStringFromCursor(cur,"LoseObjects", "").split(",");
		this.receivedObject				= cur.getInt(cur.getColumnIndex("ReceiveObjects"));

		this.activateFlag = GsDataBase.getStringFromCursor(cur, "ActivateFlag", "");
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

	public int getNumber()
	{
		return number;
	}

	public String getDescription()
	{
		return description;
	}

	public StringFlags getRntFlag()
	{
		return rnt;
	}

	public StringFlags getCombattimento()
	{
		return combattimento;
	}

	public StringFlags getPasto()
	{
		return pasto;
	}

	public StringFlags getMorte()
	{
		return morte;
	}

	public int getDamageEp()
	{
		return damageEp;
	}

	public int getDamageWp()
	{
		return damageWp;
	}

	public boolean canUseTaramaSeeds()
	{
		return useTaramaSeedsInsteadOfWp;
	}

	public String[] getLostObjects()
	{
		return lostObjects;
	}

	public int getReceivedObject()
	{
		return receivedObject;
	}

	public String getActivateFlag()
	{
		return activateFlag;
	}
}
