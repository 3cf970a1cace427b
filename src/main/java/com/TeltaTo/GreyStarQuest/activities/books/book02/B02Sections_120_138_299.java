package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_120_138_299 extends NormalNumberedSection {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Exactly one object is consumed per visit, in the priority 56, 89, 88, 87, 37. A 37 steps
        // down to 87, then 88, then 89, then nothing, so it covers four visits. If none of these
        // objects is held, nothing changes.
        if(GreyStar.hasGenericObject(56)){
            GreyStar.removeOneGenericObject(56);
            addPendingNotification(R.string.USING_SINGLE_AZAWOOD_LEAF);

        } else if(GreyStar.hasGenericObject(89)){
            addPendingNotification(R.string.USING_LAST_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(89);

        } else if(GreyStar.hasGenericObject(88)){
            addPendingNotification(R.string.USING_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(88);
            GreyStar.addItem(mainDB.extractObject(89));

        } else if(GreyStar.hasGenericObject(87)){
            addPendingNotification(R.string.USING_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(87);
            GreyStar.addItem(mainDB.extractObject(88));

        } else if(GreyStar.hasGenericObject(37)){
            addPendingNotification(R.string.USING_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(37);
            GreyStar.addItem(mainDB.extractObject(87));
        }
    }
}
