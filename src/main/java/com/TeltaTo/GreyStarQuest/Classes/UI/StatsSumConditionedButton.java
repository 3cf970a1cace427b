/*
 * Enables a button when a stat total falls in an inclusive range parsed from a section's "min -
 * max" condition.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;

public class StatsSumConditionedButton extends GsButton{


    int lBound;
    int uBound;

    public StatsSumConditionedButton(Context context) {
        super(context);
    }

    public StatsSumConditionedButton(Context context, DB_NextSection firstFreeSection) {
        super(context);

        // "10 - 15" gives bounds 10 and 15. Text without " - " or with non-numeric parts throws.
        String[] split = firstFreeSection.getCondition().split(" - ");
        int minBound = Integer.parseInt(split[0]);
        int maxBound = Integer.parseInt(split[1]);
        this.setBounds(minBound, maxBound);
    }

    private void setBounds(int minBound, int maxBound) {
        lBound = minBound;
        uBound = maxBound;
    }

    /**
     * Only ever enables; an out-of-range value leaves the button's state unchanged.
     */
    public void setConditionedButtonEnabled(int value) {
        if (value >= lBound && value <= uBound)
            this.setEnabled(true);
    }


}
