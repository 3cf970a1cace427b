/*
 * Section 192 halves the current endurance, rounding the loss down, and posts the amount lost as a
 * notification.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_192 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Integer division: 15 EP gives damage 7, leaving 8. At 1 or 0 EP the damage is 0.
        int damage = GreyStar.getCurrentEndurance() / 2;
        GreyStar.modifyCurrentEnduranceBy(-damage);

        addPendingNotification(getResources().getString(R.string.DAMAGE_EP_RECEIVED).replace("$ENDURANCE_DAMAGE$", "" + damage));
    }
}
