/*
 * On book 2 level 145, the first exit is enabled only while the player holds a single Azawood leaf
 * or any of the four leaf bundles, and is disabled otherwise.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_145 extends NormalNumberedSection {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 145){
            if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_AZAWOOD_LEAF) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_04) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_03)
                    || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_02) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_01)){
                mainBtns.get(0).setEnabled(true);
            } else {
                // Unlike the Alchemy-gated sections, no power is needed here. The else branch
                // overrides any enabled state set earlier.
                mainBtns.get(0).setEnabled(false);
            }
        }
    }
}
