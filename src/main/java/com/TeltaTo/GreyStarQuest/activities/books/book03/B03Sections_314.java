package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_314 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only at 314 is object 92 swapped for object 94, where section 182 gives 93.
        if (GreyStar.getCurrentLevel() == 314) {
            GreyStar.removeOneGenericObject(92);
            GreyStar.addItem(mainDB.extractObject(94));
        }
    }
}
