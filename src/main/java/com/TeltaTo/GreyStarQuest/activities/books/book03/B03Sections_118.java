package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_118 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Button 1 needs object 41.
        mainBtns.get(1).setEnabled(GreyStar.hasGenericObject(41));
        // Button 2 needs power 4, object 30 or 32, and all of objects 7, 6 and 31.
        mainBtns.get(2).setEnabled(
                GreyStar.hasPower(4) && (
                        GreyStar.hasGenericObject(30) || GreyStar.hasGenericObject(32)
                ) && GreyStar.hasGenericObject(7) && GreyStar.hasGenericObject(6) && GreyStar.hasGenericObject(31)
        );
    }
}
