package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_314 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only at 314 is the gyronome swapped for the updated one, where section 182 gives the
        // enchanted one.
        if (GreyStar.getCurrentLevel() == 314) {
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_B03_GYRONOME);
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B03_GYRONOME_UPDATED));
        }
    }
}
