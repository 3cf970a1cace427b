/*
 * Enables a button for a numeric value that satisfies a section condition, either even, odd or an
 * inclusive range. The condition is parsed once when the button is built, and each
 * setConditionedButtonEnabled call then checks one value against the stored bounds.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;

public class RntConditionedButton extends GsButton {

    /**
     * Sentinel values stored in both bounds to mark a parity condition instead of a range.
     */
    public static final int ODD = -150;
    public static final int EVEN = -151;
    int lBound;
    int uBound;

    public RntConditionedButton(Context context) {
        super(context);
    }

    public RntConditionedButton(Context context, DB_NextSection firstFreeSection) {
        super(context);

        // Condition text is "EVEN", "ODD" (any case) or "min - max". Text without " - " throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        if (firstFreeSection.getCondition().equalsIgnoreCase("EVEN")) {
            this.setBounds(EVEN, EVEN);

        }
        else {
            if (firstFreeSection.getCondition().equalsIgnoreCase("ODD")) {
                this.setBounds(ODD, ODD);
            }
            else {
                String[] split = firstFreeSection.getCondition().split(" - ");
                int minBound = Integer.parseInt(split[0]);
                int maxBound = Integer.parseInt(split[1]);
                this.setBounds(minBound, maxBound);
            }
        }
    }

    private RntConditionedButton(Context context, int minBound, int maxBound) {
        super(context);
        lBound = minBound;
        uBound = maxBound;
    }

    private void setBounds(int minBound, int maxBound) {
        lBound = minBound;
        uBound = maxBound;
    }

    /**
     * Only ever calls setEnabled(true); a value that does not match leaves the button as it was.
     * Because Java's % gives -1 for negative odd numbers, only non-negative odd values pass the
     * ODD test.
     */
    public void setConditionedButtonEnabled(int value) {
        if (uBound == EVEN && lBound == EVEN) {
            if (value%2 == 0)
                this.setEnabled(true);
        }
        else {
            if (uBound == ODD && lBound == ODD) {
                if (value%2 == 1)
                    this.setEnabled(true);
            }
            else {
                // Bounds are inclusive: "3 - 7" enables for 3, 5 and 7 but not for 8.
                if (value >= lBound && value <= uBound)
                    this.setEnabled(true);
            }
        }
    }


}
