/*
 * Section 231 enables one main button per key. Button 0 needs the spider key held. Buttons 1, 2
 * and 3 need the wolf, eagle or dragon key either held or given to Tanith, which is recorded by
 * the TANITH flags that section 240 sets.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_231 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the inventory is checked for this button; no Tanith flag is consulted.
        if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_SPIDER)) {
            mainBtns.get(0).setEnabled(true);
        } else {
            mainBtns.get(0).setEnabled(false);
        }

        if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_WOLF) || GreyStar.getFlag("B03_WOLFKEY_TANITH", false)) {
            mainBtns.get(1).setEnabled(true);
        } else {
            mainBtns.get(1).setEnabled(false);
        }

        if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_EAGLE) || GreyStar.getFlag("B03_EAGLEKEY_TANITH", false)) {
            mainBtns.get(2).setEnabled(true);
        } else {
            mainBtns.get(2).setEnabled(false);
        }

        if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_DRAGON) || GreyStar.getFlag("B03_DRAGONKEY_TANITH", false)) {
            mainBtns.get(3).setEnabled(true);
        } else {
            mainBtns.get(3).setEnabled(false);
        }
    }
}
