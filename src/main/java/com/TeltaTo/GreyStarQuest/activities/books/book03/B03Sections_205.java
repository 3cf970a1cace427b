package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_205 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first choice needs any of the serpent, eagle, spider, wolf or dragon keys, or the
        // eagle, dragon or wolf key left with Tanith.
        if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_SERPENT) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_EAGLE)
            || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_SPIDER) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_WOLF)
            || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_DRAGON) ||  GreyStar.getFlag("B03_EAGLEKEY_TANITH", false)
            || GreyStar.getFlag("B03_DRAGONKEY_TANITH", false)
            || GreyStar.getFlag("B03_WOLFKEY_TANITH", false)) {
            mainBtns.get(0).setEnabled(true);
        } else {
            mainBtns.get(0).setEnabled(false);
        }
    }
}
