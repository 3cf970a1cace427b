package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Each choice follows one key: 0 spider (53), 1 wolf (54), 2 eagle (52), 3 dragon (12). A key
 * given to Tanith counts through its flag, except for the first choice.
 */
public class B03Sections_231 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GreyStar.hasGenericObject(53)) {
            mainBtns.get(0).setEnabled(true);
        } else {
            mainBtns.get(0).setEnabled(false);
        }

        if (GreyStar.hasGenericObject(54) || GreyStar.getFlag("B03_WOLFKEY_TANITH", false)) {
            mainBtns.get(1).setEnabled(true);
        } else {
            mainBtns.get(1).setEnabled(false);
        }

        if (GreyStar.hasGenericObject(52) || GreyStar.getFlag("B03_EAGLEKEY_TANITH", false)) {
            mainBtns.get(2).setEnabled(true);
        } else {
            mainBtns.get(2).setEnabled(false);
        }

        if (GreyStar.hasGenericObject(12) || GreyStar.getFlag("B03_DRAGONKEY_TANITH", false)) {
            mainBtns.get(3).setEnabled(true);
        } else {
            mainBtns.get(3).setEnabled(false);
        }
    }
}
