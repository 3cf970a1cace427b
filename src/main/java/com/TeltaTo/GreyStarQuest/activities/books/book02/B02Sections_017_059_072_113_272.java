/*
 * Enables or disables one exit button on book 2 levels 17, 59, 72, 113 and 272, after the base
 * section has built its buttons. Levels 17 and 72 gate the first exit, and level 59 the third, on
 * Alchemy plus a leaf item. Levels 113 and 272 gate the second and third exits on Sorcery plus the
 * mind gem. Each check sets the button's enabled state outright, so it can lock an exit the base
 * class left enabled or unlock one it disabled.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_017_059_072_113_272 extends NormalNumberedSection {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Runs before the checks below, which read buttons from mainBtns by index.
        super.onCreate(savedInstanceState);

        // On levels 17 and 72 the first exit needs Alchemy and any one Azawood leaf or bundle of
        // leaves.
        if(GreyStar.getCurrentBook() == 2 && (GreyStar.getCurrentLevel() == 17 || GreyStar.getCurrentLevel() == 72)){
            // Five items count as leaves: the single leaf and the bundles numbered 01 to 04. For
            // example, a player with Alchemy who holds only a bundle 02 gets the first exit
            // enabled.
            if(GreyStar.hasPower(GreyStar.PWR_ALCHEMY) && (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_AZAWOOD_LEAF) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_04) ||
                    GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_03) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_02) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_01))){
                mainBtns.get(0).setEnabled(true);
            } else {
                // Missing either the power or every leaf item locks the exit, whatever state it
                // had before.
                mainBtns.get(0).setEnabled(false);
            }
        }

        // Level 59 uses the same Alchemy plus leaf rule as levels 17 and 72, but applies it to the
        // third exit, index 2.
        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 59){
            if(GreyStar.hasPower(GreyStar.PWR_ALCHEMY) && (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_AZAWOOD_LEAF) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_04) ||
                    GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_03) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_02) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_01))){
                mainBtns.get(2).setEnabled(true);
            } else {
                mainBtns.get(2).setEnabled(false);
            }
        }

        // Level 113 needs both Sorcery and the mind gem, and applies it to the second exit.
        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 113){
            if(GreyStar.hasPower(GreyStar.PWR_SORCERY) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_MIND_GEM)){
                mainBtns.get(1).setEnabled(true);
            } else {
                mainBtns.get(1).setEnabled(false);
            }
        }

        // Level 272 uses the same Sorcery plus mind gem rule, applied to the third exit.
        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 272){
            if(GreyStar.hasPower(GreyStar.PWR_SORCERY) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_MIND_GEM)){
                mainBtns.get(2).setEnabled(true);
            } else {
                mainBtns.get(2).setEnabled(false);
            }
        }
    }
}
