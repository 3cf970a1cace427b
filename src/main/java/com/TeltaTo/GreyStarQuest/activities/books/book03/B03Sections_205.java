package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_205 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first choice needs any of objects 51 to 54 or 12, or the eagle, dragon or wolf key
        // left with Tanith.
        if (GreyStar.hasGenericObject(51) || GreyStar.hasGenericObject(52)
            || GreyStar.hasGenericObject(53) || GreyStar.hasGenericObject(54)
            || GreyStar.hasGenericObject(12) ||  GreyStar.getFlag("B03_EAGLEKEY_TANITH", false)
            || GreyStar.getFlag("B03_DRAGONKEY_TANITH", false)
            || GreyStar.getFlag("B03_WOLFKEY_TANITH", false)) {
            mainBtns.get(0).setEnabled(true);
        } else {
            mainBtns.get(0).setEnabled(false);
        }
    }
}
