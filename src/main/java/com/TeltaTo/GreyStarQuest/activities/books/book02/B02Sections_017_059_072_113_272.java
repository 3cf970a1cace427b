package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Each level gates one exit on a power plus a held object, and the button index differs by level.
 * Both branches set the state outright and replace whatever super.onCreate left.
 */
public class B02Sections_017_059_072_113_272 extends NormalNumberedSection {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On levels 17 and 72 the first exit needs power 4 and any one of objects 56, 37, 87, 88
        // or 89.
        if(GreyStar.getCurrentBook() == 2 && (GreyStar.getCurrentLevel() == 17 || GreyStar.getCurrentLevel() == 72)){
            if(GreyStar.hasPower(4) && (GreyStar.hasGenericObject(56) || GreyStar.hasGenericObject(37) ||
                    GreyStar.hasGenericObject(87) || GreyStar.hasGenericObject(88) || GreyStar.hasGenericObject(89))){
                mainBtns.get(0).setEnabled(true);
            } else {
                mainBtns.get(0).setEnabled(false);
            }
        }

        // This is the same requirement as levels 17 and 72, but here it gates the third exit.
        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 59){
            if(GreyStar.hasPower(4) && (GreyStar.hasGenericObject(56) || GreyStar.hasGenericObject(37) ||
                    GreyStar.hasGenericObject(87) || GreyStar.hasGenericObject(88) || GreyStar.hasGenericObject(89))){
                mainBtns.get(2).setEnabled(true);
            } else {
                mainBtns.get(2).setEnabled(false);
            }
        }

        // Level 113 needs both power 1 and object 43, and applies it to the second exit.
        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 113){
            if(GreyStar.hasPower(1) && GreyStar.hasGenericObject(43)){
                mainBtns.get(1).setEnabled(true);
            } else {
                mainBtns.get(1).setEnabled(false);
            }
        }

        // Level 272 uses the same power 1 plus object 43 rule, applied to the third exit.
        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 272){
            if(GreyStar.hasPower(1) && GreyStar.hasGenericObject(43)){
                mainBtns.get(2).setEnabled(true);
            } else {
                mainBtns.get(2).setEnabled(false);
            }
        }
    }
}
