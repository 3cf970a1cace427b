/*
 * Models one game object read from a database row, plus inventory state (slot position,
 * owned-at-start) that callers set afterwards through setters. The cursor constructor fills the
 * stored columns, and use() turns the object's stats into game-state changes on GreyStar while
 * queuing notifications on the given activity. isUsable() reports whether use() would do anything
 * beyond its opening message. The nested ObjectType maps the one-letter codes stored in the
 * ObjectType column to enum constants.
 */
package com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs;

import android.database.Cursor;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

public class DB_Object extends _DBGenericClass
{
    private String name = "";
    private String description = "";
    /**
     * Stays -1 until setInventoryPosition assigns a slot; neither constructor sets it.
     */
    private int inventoryPosition = -1;
    private boolean belongsAtStart = false;
    private ObjectType objectType;

    private int epCured;
    private int csBonus;
    private int fromBook;
    private int bpSlots;

    public DB_Object()
    {
    }

    public DB_Object(Cursor cursor)
    {
        // The base cursor constructor ignores the cursor, so every column, including the id, is
        // read below.
        super(cursor);
        id = cursor.getInt(cursor.getColumnIndex("ID"));
        name = GsDataBase.getStringFromCursor(cursor, "Name", "");
        // Codes match ignoring case, so "p" and "P" both give POTION; a code that matches nothing
        // falls back to BP_OBJECT.
        objectType = ObjectType.fromString(GsDataBase.getStringFromCursor(cursor, "ObjectType", ""));
        epCured = cursor.getInt(cursor.getColumnIndex("EpCured"));
        csBonus = cursor.getInt(cursor.getColumnIndex("CsBonus"));
        fromBook = cursor.getInt(cursor.getColumnIndex("FromBook"));
        description = GsDataBase.getStringFromCursor(cursor, "Description", "");
        bpSlots = cursor.getInt(cursor.getColumnIndex("BPSlots"));

    }

    public String getName()
    {
        return name;
    }

    public ObjectType getObjectType()
    {
        return objectType;
    }

    public String getDescription()
    {
        return description;
    }

    public int getEpCured()
    {
        return epCured;
    }

    public int getCsBonus()
    {
        return csBonus;
    }

    public int getFromBook()
    {
        return fromBook;
    }

    /**
     * Reads the BPSlots column, exposed under a different name than the field.
     */
    public int getInventorySlots()
    {
        return bpSlots;
    }

    public int getInventoryPosition()
    {
        return inventoryPosition;
    }

    public boolean isBelongsAtStart()
    {
        return belongsAtStart;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setInventoryPosition(int position)
    {
        inventoryPosition = position;
    }

    public void setBelongsAtStart(boolean belongsAtStart)
    {
        this.belongsAtStart = belongsAtStart;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setObjectType(ObjectType objectType)
    {
        this.objectType = objectType;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * The Yabari ointment and the Senara buds potion count as usable even when epCured is 0,
     * because use() has a dedicated branch for each.
     */
    public boolean isUsable() {
        return this.epCured != 0 || this.id == GreyStar.OBJECTS.OBJ_YABARI_OINTMENT || this.id == GreyStar.OBJECTS.OBJ_SENARA_BUDS_POTION;
    }

    /**
     * The three effect checks are separate ifs, not else-ifs, so an object with a nonzero epCured
     * and one of the special ids applies both effects. The "using" message is always queued first.
     */
    public void use(SimpleActionBarActivity activity)
    {
        activity.addPendingNotification(activity.getResources().getString(R.string.USING_OBJECT_MSG).replace("$OBJECT_NAME$", this.name));

        if(this.epCured != 0) {
            // The placeholder gets the raw epCured value; for example, epCured 4 shows "4" and
            // raises endurance by 4 on the next line.
            activity.addPendingNotification(activity.getResources().getString(R.string.USED_OBJECT_CURE).replace("$HEALED_ENDURANCE$", String.valueOf(this.epCured)));
            GreyStar.modifyCurrentEnduranceBy(this.epCured);
        }

        if(id == GreyStar.OBJECTS.OBJ_YABARI_OINTMENT) {
            activity.addPendingNotification(R.string.USED_OBJECT_YABARI_B01);
            // Sets a named story flag rather than changing a stat, which is why this object needs
            // its own branch.
            GreyStar.setFlag("B01_APPLIED_YABARI_OINTMENT", true);
        }

        if(id == GreyStar.OBJECTS.OBJ_SENARA_BUDS_POTION) {
            // The amount 5 appears twice, once in the call and once as the literal in the message,
            // so both must change together.
            GreyStar.modifyCurrentWillpowerBy(5);
            activity.addPendingNotification(activity.getResources().getString(R.string.HEAL_WP_RECEIVED).replace("$WILLPOWER_HEALED$", "5"));
        }
    }

    /**
     * The base object reports itself as not weapon-like and deletable.
     */
    public boolean isAWeaponLikeSpecial() {
        return false;
    }

    public boolean isDeletable() {
        return true;
    }

    public enum ObjectType {
        HERB_POUCH("H"),
        FOOD("F"),
        MONEY("M"),
        BP_OBJECT("O"),
        POTION("P"),
        SPECIAL("S"),
        WEAPON("W");

        private final String value;

        ObjectType(String value) {
            this.value = value;
        }

        /**
         * Compares codes ignoring case; since all seven codes differ, this matches only the same
         * constant, and a null argument throws.
         */
        public boolean is(ObjectType objectType) {
            return this.value.equalsIgnoreCase(objectType.value);
        }

        /**
         * A null input returns BP_OBJECT before the loop, so it never calls equalsIgnoreCase on
         * null.
         */
        public static ObjectType fromString(String value) {
            if (value == null) return BP_OBJECT;
            for (ObjectType m : ObjectType.values()) {
                if (value.equalsIgnoreCase(m.value))
                    return m;
            }
            return BP_OBJECT;
        }

        /**
         * Returns the one-letter code, so fromString(toString()) gives back the same constant.
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
