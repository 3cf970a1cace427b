/*
 * Uses up one Azawood leaf on entering the section, with a pending notice naming its source. A
 * single leaf is taken first, then bundles from 01 up to 04. A bundle is spent by swapping it for
 * the bundle numbered one lower, so a bundle 03 becomes a bundle 02. A bundle 01 is removed and
 * nothing replaces it. If no leaf or bundle is held, nothing changes and no notice is queued.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_120_138_299 extends NormalNumberedSection {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_AZAWOOD_LEAF)){
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_AZAWOOD_LEAF);
            addPendingNotification(R.string.USING_SINGLE_AZAWOOD_LEAF);

        } else if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_01)){
            // The smallest bundle is drained first. A player holding bundles 01 and 04 loses the
            // 01 and keeps the 04 untouched.
            addPendingNotification(R.string.USING_LAST_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_01);

        } else if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_02)){
            addPendingNotification(R.string.USING_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_02);
            // The replacement bundle comes from mainDB, so the player's leaf count drops by
            // exactly one while still holding a bundle.
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_01));

        } else if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_03)){
            addPendingNotification(R.string.USING_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_03);
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_02));

        } else if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_04)){
            addPendingNotification(R.string.USING_AZAWOOD_LEAF_FROM_BUNDLE);
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_04);
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_BUNDLE_AZAWOOD_LEAVES_03));
        }
    }
}
