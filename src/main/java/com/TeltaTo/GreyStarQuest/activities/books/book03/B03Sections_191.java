package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_191 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPendingNotification(R.string.B03S191_CONFISCATED_WEAPONS);
        // The weapons string is read before the wizard staff is removed, so it is saved as it was
        // on arrival.
        GreyStar.setB03s191ConfiscatedWeapons(GreyStar.getWeaponsString());
        GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF);
    }
}
