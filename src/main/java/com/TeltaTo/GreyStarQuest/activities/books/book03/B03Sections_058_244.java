/*
 * Takes one Rope from the character on entry and queues a notice about it.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_058_244 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Rope notice appears only when removeOneGenericObject reports that the rope was
        // actually removed.
        if(GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_ROPE)) {
            // The LOST_LOSE_ONE_OBJECT text has its $BP_ITEM_NAME$ placeholder replaced with the
            // item name before it is queued.
            addPendingNotification(
                    getResources().getString(R.string.LOST_LOSE_ONE_OBJECT).replace("$BP_ITEM_NAME$", "Rope")
            );
        }
    }
}
