/*
 * Takes away the whole backpack on entering, with a pending notice. It then applies the level 103
 * willpower limits to the exits: the first two need at least 1 willpower and the third at least 3,
 * and an exit that is already disabled is never re-enabled.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_297 extends NormalNumberedSection {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPendingNotification(R.string.LOST_LOSE_ENTIRE_BACKPACK);
        GreyStar.loseBackPack();

        // These checks run only when the current level is 103 of book 2. On any other level, only
        // the backpack loss happens.
        if(GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 103){
            mainBtns.get(0).setEnabled(mainBtns.get(0).isEnabled() && GreyStar.getCurrentWillpower() > 0);
            mainBtns.get(1).setEnabled(mainBtns.get(1).isEnabled() && GreyStar.getCurrentWillpower() > 0);
            mainBtns.get(2).setEnabled(mainBtns.get(2).isEnabled() && GreyStar.getCurrentWillpower() >= 3);
        }
    }
}
