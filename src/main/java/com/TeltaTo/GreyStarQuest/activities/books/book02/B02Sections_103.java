/*
 * On book 2 level 103, each of the three exits stays enabled only if it already was and the
 * current willpower allows it. The first two exits need at least 1 point and the third needs at
 * least 3.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_103 extends NormalNumberedSection {


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 103){
            mainBtns.get(0).setEnabled(mainBtns.get(0).isEnabled() && GreyStar.getCurrentWillpower() > 0);
            mainBtns.get(1).setEnabled(mainBtns.get(1).isEnabled() && GreyStar.getCurrentWillpower() > 0);
            // ANDing with isEnabled never turns on a disabled button. For example, with 2
            // willpower the third exit becomes disabled.
            mainBtns.get(2).setEnabled(mainBtns.get(2).isEnabled() && GreyStar.getCurrentWillpower() >= 3);
        }
    }
}
