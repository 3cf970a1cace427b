package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Implementación de la sección B01 300 y B01 311
 */
public class B01Sections_300_311 extends NormalNumberedSection {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole-backpack notice is always shown, even when the backpack is empty.
        addPendingNotification(R.string.LOST_LOSE_ENTIRE_BACKPACK);
        String st = GreyStar.getBPString();
        // The wizard staff is added to the stored list, after a comma when the backpack string is
        // not empty.
        if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF)) {
            st += (st.length() > 0 ? "," : "") + "2";
            addPendingNotification(getResources().getString(R.string.LOST_LOSE_ONE_WEAPON).replace("$WEAPON_NAME$", getResources().getString(R.string.WIZARD_STAFF)));
        }

        // The list is saved before the backpack and the wizard staff are removed, so it records
        // what was taken.
        GreyStar.setB01S300S311StolenPossessions(st);
        GreyStar.loseBackPack();
        GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF);

    }

}
