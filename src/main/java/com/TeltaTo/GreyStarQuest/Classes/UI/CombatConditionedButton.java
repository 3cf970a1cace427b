/*
 * Builds a button tied to up to two combat outcomes, read from a next-section condition such as
 * "Win||Fast_Win". Each outcome name is matched to a StringCombatResult, which is then mapped to
 * one of the integer codes below and stored in lockType1 or lockType2. Later,
 * setConditionedButtonEnabled compares the reported combat result code with both slots and
 * switches the button on when either one matches. isLocked reports whether any slot holds an
 * outcome.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.util.AttributeSet;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

import java.util.ArrayList;

public class CombatConditionedButton extends GsButton {

    //Conditioned button
    public enum StringCombatResult{
        /**
         * Each constant holds the text used in condition strings; NO holds the empty string and
         * stands for a missing or unrecognised outcome.
         */
        NO(""), COMBAT_LOST("Lost"), COMBAT_WIN("Win"), COMBAT_WIN_FAST("Fast_Win"), COMBAT_WIN_SLOW("Slow_Win"),
        COMBAT_EXPIRED("Expired"), COMBAT_ESCAPED("Escaped"), SINGLE_ROUND_WIN("SingleRoundWin"), SINGLE_ROUND_DRAW("SingleRoundDraw"), SINGLE_ROUND_LOST("SingleRoundLost");

        private final String value;

        StringCombatResult(String value) {
            this.value = value;
        }

        /**
         * The stored texts all differ even ignoring case, so this is true only when both sides are
         * the same constant.
         */
        public boolean is(StringCombatResult check) {
            return this.value.equalsIgnoreCase(check.value);
        }

        /**
         * Matches case-insensitively without trimming, so "win" gives COMBAT_WIN but " Win" falls
         * through to NO, as does null.
         */
        public static StringCombatResult fromString(String value) {
            if (value == null) {
                return NO;
            }
            for (StringCombatResult cr : StringCombatResult.values()) {
                if (value.equalsIgnoreCase(cr.value)) {
                    return cr;
                }
            }

            return NO;
        }

        /**
         * Returns the condition text, not the constant name, so COMBAT_WIN_FAST prints as
         * "Fast_Win".
         */
        public String toString() {
            return this.value;
        }
    }

    /**
     * NO_LOCK equals the default of the two lock fields; the other codes are the values
     * setConditionedButtonEnabled expects as its result argument.
     */
    public static final int NO_LOCK = -1;
    public static final int COMBAT_WIN = 11;
    public static final int COMBAT_LOST = 10;
    public static final int COMBAT_WIN_FAST = 41;
    public static final int COMBAT_WIN_SLOW = 43;
    public static final int COMBAT_EXPIRED = 12;
    public static final int COMBAT_ESCAPED = 13;
    public static final int SINGLE_ROUND_WIN = 35;
    public static final int SINGLE_ROUND_DRAW = 36;
    public static final int SINGLE_ROUND_LOST = 37;


    /**
     * Both slots start at NO_LOCK, so a button built without a lock reports isLocked false.
     */
    int lockType1 = -1;
    int lockType2 = -1;


    public CombatConditionedButton(Context context) {
        super(context);
    }

    public CombatConditionedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombatConditionedButton(Context context, int lockType1) {
        super(context);
        this.lockType1 = lockType1;
    }

    public CombatConditionedButton(Context context, int lockType1, int lockType2) {
        super(context);
        this.lockType1 = lockType1;
        this.lockType2 = lockType2;

    }


    /**
     * Only the first two outcomes in the condition are used and any later ones are ignored; an
     * entry that parses to NO leaves its slot at NO_LOCK. Example: "Win||SingleRoundDraw" gives
     * lockType1 = 11 and lockType2 = 36.
     */
    public CombatConditionedButton(Context context, DB_NextSection next) {
        super(context);
        ArrayList<StringCombatResult> list = locksFromString(next.getCondition());
        for (StringCombatResult s : list) {
            Logger.fgt("SHOWING TEST STRING:" + s.toString());
        }

        lockType1 = NO_LOCK;
        lockType2 = NO_LOCK;

        if (list.size() > 0) {

            if (list.get(0).is(StringCombatResult.COMBAT_WIN)) {
                lockType1 = COMBAT_WIN;
            }
            if (list.get(0).is(StringCombatResult.COMBAT_WIN_FAST)) {
                lockType1 = COMBAT_WIN_FAST;
            }
            if (list.get(0).is(StringCombatResult.COMBAT_WIN_SLOW)) {
                lockType1 = COMBAT_WIN_SLOW;
            }
            if (list.get(0).is(StringCombatResult.COMBAT_EXPIRED)) {
                lockType1 = COMBAT_EXPIRED;
            }
            if (list.get(0).is(StringCombatResult.COMBAT_ESCAPED)) {
                lockType1 = COMBAT_ESCAPED;
            }
            if (list.get(0).is(StringCombatResult.COMBAT_LOST)) {
                lockType1 = COMBAT_LOST;
            }

            // Since is() matches only one constant, at most one of these assignments fires for
            // each entry.
            if (list.get(0).is(StringCombatResult.SINGLE_ROUND_WIN) || list.get(0).is(StringCombatResult.SINGLE_ROUND_DRAW) || list.get(0).is(StringCombatResult.SINGLE_ROUND_LOST)) {
                if (list.get(0).is(StringCombatResult.SINGLE_ROUND_WIN)) {
                    lockType1 = SINGLE_ROUND_WIN;
                }
                if (list.get(0).is(StringCombatResult.SINGLE_ROUND_DRAW)) {
                    lockType1 = SINGLE_ROUND_DRAW;
                }
                if (list.get(0).is(StringCombatResult.SINGLE_ROUND_LOST)) {
                    lockType1 = SINGLE_ROUND_LOST;
                }
            }

        }

        if (list.size() > 1) {

            if (list.get(1).is(StringCombatResult.COMBAT_WIN)) {
                lockType2 = COMBAT_WIN;
            }
            if (list.get(1).is(StringCombatResult.COMBAT_WIN_FAST)) {
                lockType2 = COMBAT_WIN_FAST;
            }
            if (list.get(1).is(StringCombatResult.COMBAT_WIN_SLOW)) {
                lockType2 = COMBAT_WIN_SLOW;
            }
            if (list.get(1).is(StringCombatResult.COMBAT_EXPIRED)) {
                lockType2 = COMBAT_EXPIRED;
            }
            if (list.get(1).is(StringCombatResult.COMBAT_ESCAPED)) {
                lockType2 = COMBAT_ESCAPED;
            }
            if (list.get(1).is(StringCombatResult.COMBAT_LOST)) {
                lockType2 = COMBAT_LOST;
            }

            if (list.get(1).is(StringCombatResult.SINGLE_ROUND_WIN) || list.get(1).is(StringCombatResult.SINGLE_ROUND_DRAW) || list.get(1).is(StringCombatResult.SINGLE_ROUND_LOST)) {
                if (list.get(1).is(StringCombatResult.SINGLE_ROUND_WIN)) {
                    lockType2 = SINGLE_ROUND_WIN;
                }
                if (list.get(1).is(StringCombatResult.SINGLE_ROUND_DRAW)) {
                    lockType2 = SINGLE_ROUND_DRAW;
                }
                if (list.get(1).is(StringCombatResult.SINGLE_ROUND_LOST)) {
                    lockType2 = SINGLE_ROUND_LOST;
                }
            }
        }

    }

    /**
     * The condition must be non-null. It is split on the literal "||", and split drops trailing
     * empty pieces, so "Lost||Escaped" gives [COMBAT_LOST, COMBAT_ESCAPED], "Win||" gives
     * [COMBAT_WIN] and "" gives [NO].
     */
    public static ArrayList<StringCombatResult> locksFromString(String condition) {
        ArrayList<StringCombatResult> resultsArray = new ArrayList<>();

        //split by '||' (because the String.split method expects regex it shall be inserted into \Q \E in order to prevent the "| symbol" be considered as a regex conditioner)
        String[] normalSplit = condition.split("\\Q" + "||" + "\\E");
        for (String s : normalSplit) {
            resultsArray.add(StringCombatResult.fromString(s));
        }


        return resultsArray;
    }

    /**
     * Only ever enables the button: a result matching neither slot leaves the current state as it
     * is. Passing NO_LOCK matches any slot that was never set.
     */
    public void setConditionedButtonEnabled(int result) {
        if (this.lockType1 == result || this.lockType2 == result) {
            setEnabled(true);

        }
    }

    /**
     * True when at least one slot holds an outcome; the three log lines record each slot and the
     * combined answer.
     */
    public boolean isLocked() {
        Logger.i("isLocked01: " + (this.lockType1 != NO_LOCK));
        Logger.i("isLocked02: " + (this.lockType2 != NO_LOCK));
        Logger.i("isLocked: " + (!(this.lockType1 == NO_LOCK && this.lockType2 == NO_LOCK)));
        return !(this.lockType1 == NO_LOCK && this.lockType2 == NO_LOCK);

    }

}
